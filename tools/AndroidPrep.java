/*
 * Prepares an Android app for a plain Java build by doing what the Android Gradle plugin would do.
 * main sets the static base and target paths first, because unpack reads target. It then unpacks
 * each main AAR through unpack, which unzips the archive and its jars and hands the res folder to
 * mendRes; mendRes's pass over non-values files calls extractInline. The manifest packages and
 * non-empty res folders it collects feed one aapt run, and main rewrites the app's R.java and
 * extends it with one R per library package. Marker files let a rerun skip AARs that are already
 * unpacked.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (generate-sources): what the Android Gradle plugin would do for this app.
 * Unpacks the AARs that Maven copied to target/aars (their classes into target/classes, test-only ones into
 * target/test-classes), mends the few resource forms Debian's aapt (v1) can't read, runs aapt once for the app's
 * R and resource apk, writes the R classes the AARs' own code reads, and Robolectric's test_config.properties.
 * Usage: java tools/AndroidPrep.java PROJECT_DIR APP_PACKAGE
 */
public class AndroidPrep {
    /**
     * aapt resolves android: resources and attributes against this apk through -I, so it must be
     * installed at this fixed path or the aapt step fails.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * main assigns both before calling anything else; unpack resolves its folders from target.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        String appPackage = args[1];
        target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        // names returns a sorted set, so AARs are unpacked and their res folders passed to aapt in
        // the same name order on every run.
        Set<String> mainAars = names(target.resolve("aars/main"));
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (String aar : mainAars) {
            Path dir = unpack(target.resolve("aars/main").resolve(aar), classes);
            // The package is recorded before the support- check below, so support-library AARs
            // still get an R class even though their res is not given to aapt.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null) packages.add(pkg);
            Path res = dir.resolve("res");
            if (aar.startsWith("support-")) continue; // the old support library lends classes only
            if (Files.isDirectory(res)) {
                try (Stream<Path> s = Files.list(res)) {
                    // Empty res folders are left out of the aapt call.
                    if (s.findAny().isPresent()) resDirs.add(res);
                }
            }
        }
        for (String aar : names(target.resolve("aars/test"))) {
            // An AAR that is also a main one already sits in target/classes, so it is not unpacked
            // again into test-classes.
            if (!mainAars.contains(aar)) unpack(target.resolve("aars/test").resolve(aar), testClasses);
        }
        // aapt writes the app's own R itself; generating one below for this package would
        // overwrite it with classes that extend themselves.
        packages.remove(appPackage);

        Path gen = target.resolve("generated-sources/r");
        // -m puts R.java under package folders in the -J directory, -f overwrites earlier output,
        // and --auto-add-overlay lets later -S folders add resources the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--min-sdk-version", "21", "--target-sdk-version", "35",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
        // The app's res goes first, so where an AAR defines a resource of the same name, aapt
        // keeps the app's.
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        cmd.addAll(List.of("-I", FRAMEWORK, "-J", Files.createDirectories(gen).toString(),
                "-F", target.resolve("app.ap_").toString()));
        // inheritIO shows aapt's messages in the build output; a nonzero exit stops the build
        // before any R is rewritten.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // the app's R: nested classes lose 'final' so the AARs' R classes can extend them
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        // Once final is removed, every nested class matches, so "public static class string {"
        // adds "string"; these are the kinds each library R mirrors.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        List<String> kinds = new ArrayList<>();
        while (m.find()) kinds.add(m.group(1));
        for (String pkg : packages) {
            // Each library's nested classes extend the app's, so library code that reads a field
            // such as R.string.x through its own package's R reaches the app's static field by
            // inheritance.
            StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\npublic final class R {\n");
            for (String k : kinds) {
                sb.append("    public static class ").append(k).append(" extends ").append(appPackage)
                        .append(".R.").append(k).append(" {}\n");
            }
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n").toString());
        }

        // Robolectric reads this file from the test classpath to find the manifest, the resource
        // apk built above and the package its R lives in.
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("app.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    static Set<String> names(Path dir) throws IOException {
        // A missing folder gives an empty set, so with no aars/test nothing is unpacked into
        // test-classes.
        if (!Files.isDirectory(dir)) return new TreeSet<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.map(x -> x.getFileName().toString()).filter(n -> n.endsWith(".aar")).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    /** Unzips an AAR once into target/aar/NAME, its jars into classesDir, and mends its res. */
    static Path unpack(Path aar, Path classesDir) throws IOException {
        // "foo-1.0.aar" gives "foo-1.0", the name of its folder and of both marker files.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name);
        Path done = dir.resolve(".unpacked");
        // Both markers are needed: .unpacked says the folder is unzipped and mended, the .aar-
        // file says its jars are in this classesDir. Cleaning target/classes drops the second, so
        // the AAR is unpacked again. The markers are written last, so an interrupted run redoes
        // the AAR.
        if (Files.exists(done) && Files.exists(classesDir.resolve(".aar-" + name))) return dir;
        unzip(aar, dir);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        // Jars are unzipped one after another into the same folder, so a class found in two jars
        // keeps the copy from the later jar.
        for (Path jar : jars) unzip(jar, classesDir);
        Files.deleteIfExists(classesDir.resolve("META-INF/MANIFEST.MF"));
        if (Files.isDirectory(dir.resolve("res"))) mendRes(dir.resolve("res"));
        Files.writeString(done, "");
        Files.writeString(classesDir.resolve(".aar-" + name), "");
        return dir;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path would leave the destination, such as "../x", are
                // skipped.
                if (!out.startsWith(to.normalize())) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry from the zip stream; REPLACE_EXISTING
                // lets reruns and overlapping jars overwrite.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The first package="…" wins; a manifest without one gives null, and that AAR gets no R
        // class.
        Matcher m = Pattern.compile("package=\"([\\w.]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Text mends for what aapt v1 (API 29 framework) rejects in newer AAR resources. */
    static void mendRes(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        for (Path d : dirs) {
            Matcher v = Pattern.compile("-v(\\d+)").matcher(d.getFileName().toString());
            // Folders qualified above v29 are deleted whole, e.g. values-v31 goes and values-v21
            // stays; this happens before the macro scan, so macros only defined there are not
            // collected.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) { deleteTree(d); continue; }
            if (!d.getFileName().toString().startsWith("values")) continue;
            for (Path f : xmlFiles(d)) {
                Matcher mm = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
            }
        }
        // A one-element array so extractInline can advance it; it counts across every file of this
        // res folder, so two layouts' inline drawables never share a number.
        int[] inline = {0};
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(f), original = t;
                String folder = f.getParent().getFileName().toString();
                // Macro definitions are dropped and each "@macro/m" is replaced by its value as
                // plain text, in every XML file, not just values folders.
                t = t.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey(), e.getValue());
                if (folder.startsWith("values")) {
                    // <id name="a"/> becomes <item type="id" name="a"/>.
                    t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    if (t.contains("android:lStar")) {
                        // android:lStar is renamed to a local attr android_lStar declared as a
                        // float right after <resources …>, so <item name="android:lStar"> becomes
                        // <item name="android_lStar">.
                        t = t.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\"/>")
                                .replace("android:lStar", "android_lStar")
                                .replaceFirst("<resources([^>]*)>", "<resources$1><attr name=\"android_lStar\" format=\"float\"/>");
                    }
                    // Redeclared android: attrs lose their format in either attribute order: <attr
                    // name="android:alpha" format="float"/> becomes <attr name="android:alpha"/>.
                    t = t.replaceAll("(<attr name=\"android:\\w+\") format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\" (name=\"android:\\w+\")", "<attr $1");
                    // <dimen name="w">50%</dimen> becomes <item type="dimen" format="fraction"
                    // name="w">50%</item>.
                    t = t.replaceAll("<dimen name=\"([^\"]+)\">([\\d.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                } else {
                    // "@id/x" becomes "@+id/x", so each layout declares the ids it references.
                    t = t.replace("\"@id/", "\"@+id/");
                    t = extractInline(f, t, inline);
                }
                // Files are written only when a mend changed them.
                if (!t.equals(original)) Files.writeString(f, t);
            }
        }
    }

    /** Moves each inline aapt:attr drawable into a file of its own beside the drawables. */
    static String extractInline(Path f, String t, int[] count) throws IOException {
        // Group 1 is the attribute name, group 2 the child element, group 3 its tag; the \3
        // backreference makes the lazy match end at the first closing tag with the same name.
        Pattern p = Pattern.compile("<aapt:attr name=\"([\\w:]+)\">\\s*(<(\\w[\\w.-]*)[\\s\\S]*?</\\3>)\\s*</aapt:attr>");
        Matcher m = p.matcher(t);
        StringBuilder out = new StringBuilder();
        String stem = f.getFileName().toString().replace(".xml", "");
        while (m.find()) {
            // From avd_x.xml the first extracted body becomes avd_x__inline0.
            String name = stem + "__inline" + (count[0]++);
            boolean anim = m.group(3).matches("objectAnimator|animator|set|propertyValuesHolder");
            // The folder is a sibling of the file's own folder, so res/drawable-v21/x.xml sends
            // animators to res/animator and the rest to res/drawable.
            Path dir = f.getParent().getParent().resolve(anim ? "animator" : "drawable");
            Files.createDirectories(dir);
            String body = m.group(2);
            // The extracted element is now a root and no longer inherits the namespace declared on
            // the original file's root.
            if (!body.contains("xmlns:android")) body = body.replaceFirst("<(\\w[\\w.-]*)", "<$1 xmlns:android=\"http://schemas.android.com/apk/res/android\"");
            Files.writeString(dir.resolve(name + ".xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body);
            m.appendReplacement(out, "");
            // the attribute moves onto the parent element as a reference
            int tagStart = out.lastIndexOf("<");
            int tagEnd = out.indexOf(">", tagStart);
            if (tagStart >= 0 && tagEnd > tagStart) out.insert(tagEnd, " " + m.group(1) + "=\"@" + (anim ? "animator/" : "drawable/") + name + "\"");
        }
        m.appendTail(out);
        return out.toString();
    }

    static List<Path> xmlFiles(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) { return s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    static void deleteTree(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) {
            // Reverse path order deletes children before their folder, so each folder is empty
            // when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
