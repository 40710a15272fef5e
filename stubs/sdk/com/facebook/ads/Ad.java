// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the common type
// of the ads handed to the listeners.
package com.facebook.ads;

public interface Ad {
}
