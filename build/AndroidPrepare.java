import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven at generate-sources (java build/AndroidPrepare.java basedir target frameworkRes):
 * unpacks the AAR dependencies listed by dependency:build-classpath, puts their classes on the class path
 * (target/classes, or target/test-classes for test-only AARs), runs Debian's aapt to make R for the app and
 * for each AAR package plus the resources apk, and writes the test_config.properties that Robolectric reads.
 */
public class AndroidPrepare {
    static final String PACKAGE = "norvonor.traslatekeyboard.kannadakeyboard";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        List<Path> mainAars = list(target.resolve("aars-main.txt"));
        List<Path> testAars = list(target.resolve("aars-test.txt"));
        testAars.removeAll(mainAars);

        Path unpacked = target.resolve("aars");
        List<String> resDirs = new ArrayList<>();
        Set<String> extraPackages = new TreeSet<>();
        for (Path aar : mainAars) {
            Path dir = unpack(aar, unpacked, target.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixIdShorthand(res);
                resDirs.add(res.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) extraPackages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
        }
        for (Path aar : testAars) unpack(aar, unpacked, target.resolve("test-classes"));

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-J", gen.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) { cmd.add("-S"); cmd.add(res); }
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + PACKAGE + "\n");
    }

    static List<Path> list(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) if (!s.isBlank()) out.add(Paths.get(s.trim()));
        return out;
    }

    /** Unzips the AAR and copies the contents of its classes.jar and libs/*.jar into classesOut. */
    static Path unpack(Path aar, Path unpacked, Path classesOut) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = unpacked.resolve(name);
        extract(Files.newInputStream(aar), dir);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) { ds.forEach(jars::add); }
        for (Path jar : jars) extract(Files.newInputStream(jar), classesOut);
        return dir;
    }

    static void extract(InputStream in, Path out) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF")) continue;
                Path f = out.resolve(n).normalize();
                if (!f.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** aapt v1 reads no {@code <id name="x"/>} shorthand in values XML: write it as an item. */
    static void fixIdShorthand(Path res) throws IOException {
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res, "values*")) {
            for (Path values : ds) try (DirectoryStream<Path> xs = Files.newDirectoryStream(values, "*.xml")) {
                for (Path x : xs) {
                    String s = Files.readString(x);
                    String t = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    if (!t.equals(s)) Files.writeString(x, t);
                }
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }
}
