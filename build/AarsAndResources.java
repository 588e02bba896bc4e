/*
 * Prepares Android library archives for a plain JVM build. It reads two lists of AAR paths from
 * the build directory, unzips the jars and resources of the main AARs and only the jars of the
 * test AARs, then always runs aapt over the app's and the libraries' resources. A stamp file
 * holding both lists joined lets a later run skip the unzipping while the lists stay the same. The
 * manifest packages are still read every run, since aapt needs them. The stamp is written only
 * after all unzipping ends, so a run that throws midway redoes everything next time.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (run by exec-maven-plugin at generate-sources): Maven puts no AAR on a class path, so this
 * unzips each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes),
 * copies each AAR's res/, and runs Debian's aapt (v1) to make R.java for the app and the libraries and the
 * resources apk that Robolectric reads.
 * Arguments: the build directory, the framework-res.apk that aapt links against.
 */
public class AarsAndResources {
    /**
     * Takes the package attribute as raw text from the first match, e.g. package="com.example.lib"
     * gives com.example.lib; no match leaves the AAR without a package.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Captures the trailing version qualifier of a resource folder name: values-v31 gives 31,
     * values-night-v21 gives 21, and plain values does not match.
     */
    static final Pattern HIGH_API = Pattern.compile(".*-v(\\d+)$");

    public static void main(String[] args) throws Exception {
        Path build = Paths.get(args[0]);
        String frameworkRes = args[1];
        List<String> main = read(build.resolve("aar-main.txt"));
        List<String> test = new ArrayList<>(read(build.resolve("aar-test.txt")));
        // An AAR on both lists is unpacked only as a main one.
        test.removeAll(main);
        Path resRoot = build.resolve("aar-res");
        Path stamp = build.resolve("aar.stamp");
        // Any change to either list, including its order, changes the key and forces a full
        // unpack.
        String key = String.join(File.pathSeparator, main) + "|" + String.join(File.pathSeparator, test);
        boolean fresh = !(Files.exists(stamp) && Files.readString(stamp).equals(key));
        List<String> packages = new ArrayList<>();
        List<String> resDirs = new ArrayList<>();
        for (String aar : main) {
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path res = resRoot.resolve(name);
            // When the run is not fresh both targets are null, so unpack only reads the manifest
            // package and the res folders from an earlier run are reused.
            String pkg = unpack(aar, fresh ? build.resolve("classes") : null, fresh ? res : null);
            // An AAR joins the aapt call only when its res folder exists and its manifest gave a
            // package; one whose res files all sat in skipped -v folders may have no folder.
            if (Files.isDirectory(res) && pkg != null) {
                packages.add(pkg);
                resDirs.add(res.toString());
            }
        }
        if (fresh) {
            for (String aar : test) unpack(aar, build.resolve("test-classes"), null);
            Files.writeString(stamp, key);
        }
        Path rDir = build.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes, "-J", rDir.toString(),
                "-F", build.resolve("app.ap_").toString(), "-S", "src/main/res"));
        if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
        // Library folders follow src/main/res, and --auto-add-overlay lets them add resources the
        // app lacks.
        for (String r : resDirs) cmd.addAll(List.of("-S", r));
        // Makes aapt write an R.java for each library package too, e.g. packages a.b and c.d
        // become a.b:c.d.
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit fails the build step; aapt's own output has already reached the console
        // through inheritIO.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static List<String> read(Path file) throws IOException {
        // A missing list file means no AARs.
        if (!Files.exists(file)) return List.of();
        List<String> out = new ArrayList<>();
        // Trim drops the trailing newline and empty pieces are skipped: an empty file gives an
        // empty list, and x.aar:y.aar plus a newline gives x.aar and y.aar where the separator is
        // a colon.
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) if (!s.isEmpty()) out.add(s);
        return out;
    }

    /** Unzips the AAR's jars into classes and its res/ into res, each when not null; returns its manifest package. */
    static String unpack(String aar, Path classes, Path res) throws IOException {
        String pkg = null;
        try (ZipFile zip = new ZipFile(aar)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String n = entry.getName();
                if (n.equals("AndroidManifest.xml")) {
                    Matcher m = PACKAGE.matcher(new String(zip.getInputStream(entry).readAllBytes(), "UTF-8"));
                    if (m.find()) pkg = m.group(1);
                } else if (res != null && n.startsWith("res/") && !entry.isDirectory()) {
                    // The second path segment, e.g. res/values-v31/values.xml gives values-v31.
                    String folder = n.split("/")[1];
                    Matcher m = HIGH_API.matcher(folder);
                    // Folders for version 30 and up are skipped; v29 and lower are kept.
                    if (m.matches() && Integer.parseInt(m.group(1)) > 29) continue;
                    Path target = res.resolve(n.substring(4));
                    Files.createDirectories(target.getParent());
                    Files.copy(zip.getInputStream(entry), target, StandardCopyOption.REPLACE_EXISTING);
                } else if (classes != null && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                    unzipJar(zip.getInputStream(entry), classes);
                }
            }
        }
        return pkg;
    }

    static void unzipJar(InputStream in, Path classes) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                String n = e.getName();
                // Signature files are left out of the merged directory; directories are made by
                // createDirectories instead.
                if (e.isDirectory() || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                Path target = classes.resolve(n);
                Files.createDirectories(target.getParent());
                // Copies only the current entry, since the stream stops at its end; a later jar's
                // file of the same name overwrites an earlier one.
                Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
