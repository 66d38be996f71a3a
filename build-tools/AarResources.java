/*
 * Drives the whole resource build from main in three stages that must run in order: unpack the
 * AARs and rewrite their resources, run aapt over the rewritten resources, then patch the R.java
 * files aapt wrote. isFresh skips either of the first two stages when its output is newer than its
 * inputs. target/aar/.stamp is the first stage's output and also an input of the second, so a
 * fresh unpack always forces aapt to run again. unpack hands jars to extractJar and the res folder
 * to fixResources, which edits files in place. list, listTree, deleteTree and isFresh are the
 * shared file helpers.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by exec-maven-plugin before javac and kotlinc (JDK only).
 *
 * 1. Unpacks every AAR that Maven copied to target/aar-files/{main,test}: its classes.jar and libs/*.jar go into
 *    target/classes (test AARs into target/test-classes), its res/ into target/aar/{main,test}/NAME/res.
 * 2. Rewrites the AARs' aapt2-era resources into a form that Debian's aapt1 accepts.
 * 3. Runs aapt over src/main/res (first, so it wins) and the AARs' res, writing one R class for the manifest's
 *    package, each of the app's other R packages and each AAR package that has resources, and the resource
 *    table target/resources.ap_ that Robolectric reads.
 * 4. Puts android:lStar (missing from the API 29 framework that aapt links against) back into the R classes.
 *
 * Args: basedir, framework-res.apk, the framework's API level, the app's extra R packages (':'-separated).
 */
public class AarResources {
    /**
     * Written into R.styleable.ColorStateListItem as the android:lStar id; addLStar places it
     * among the other ids by unsigned comparison.
     */
    private static final int L_STAR = 0x01010647;

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path framework = Path.of(args[1]);
        int frameworkApi = Integer.parseInt(args[2]);
        String appPackages = args.length > 3 ? args[3] : "";
        Path target = base.resolve("target");
        Path aarStamp = target.resolve("aar/.stamp");

        List<Path> mainAars = list(target.resolve("aar-files/main"), ".aar");
        List<Path> testAars = list(target.resolve("aar-files/test"), ".aar");
        // isFresh is false when the stamp is missing or any AAR is newer than it, so a newly
        // copied AAR triggers a full re-unpack.
        if (!isFresh(aarStamp, concat(mainAars, testAars))) {
            // The whole target/aar tree, stamp included, is removed first, so resources from an
            // earlier unpack cannot linger as aapt inputs.
            deleteTree(target.resolve("aar"));
            for (Path aar : mainAars) unpack(aar, target.resolve("aar/main"), target.resolve("classes"), frameworkApi);
            for (Path aar : testAars) unpack(aar, target.resolve("aar/test"), target.resolve("test-classes"), frameworkApi);
            // Written last: if an unpack throws, the stamp stays deleted and the next run unpacks
            // again.
            Files.writeString(aarStamp, "");
        }

        Path apk = target.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        // listTree also yields the directories themselves, whose modification time changes when a
        // file is added to or removed from them, so such changes make the table stale too.
        List<Path> inputs = new ArrayList<>(List.of(manifest, aarStamp, base.resolve("pom.xml")));
        inputs.addAll(listTree(res));
        inputs.addAll(listTree(assets));
        if (isFresh(apk, inputs)) {
            System.out.println("[aar-resources] resources are up to date");
            return;
        }

        List<String> extraPackages = new ArrayList<>();
        // Blank parts are skipped and the rest trimmed, e.g. "a.b: c.d:" gives [a.b, c.d].
        for (String p : appPackages.split(":")) if (!p.isBlank()) extraPackages.add(p.trim());
        // -m writes the R classes into package directories under -J; --auto-add-overlay lets a
        // later -S directory add resources that the first one does not declare.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString(),
                "-J", target.resolve("generated-sources/r").toString(), "-F", apk.toString()));
        if (Files.isDirectory(res)) command.addAll(List.of("-S", res.toString()));
        if (Files.isDirectory(assets)) command.addAll(List.of("-A", assets.toString()));
        // An empty suffix lists every entry, sorted by name, so AAR res directories follow the
        // app's in alphabetical order; only main AARs are passed, never test ones.
        for (Path dir : list(target.resolve("aar/main"), "")) {
            if (Files.isDirectory(dir.resolve("res"))) command.addAll(List.of("-S", dir.resolve("res").toString()));
            Path rTxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt get an R class, and a package already listed is not
            // added twice.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (pkg != null && !extraPackages.contains(pkg)) extraPackages.add(pkg);
            }
        }
        command.add("--extra-packages");
        command.add(String.join(":", extraPackages));
        // Cleared before aapt writes, so R classes of packages no longer listed do not remain.
        deleteTree(target.resolve("generated-sources/r"));
        Files.createDirectories(target.resolve("generated-sources/r"));
        // Recorded before the run so a failed command can be repeated by hand; arguments are
        // joined by single spaces without quoting.
        Files.writeString(target.resolve("aar/aapt-command.txt"), String.join(" ", command));
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            // Removing the table keeps the next run from treating a partial or older output as
            // fresh.
            Files.deleteIfExists(apk);
            throw new IllegalStateException("aapt failed: see target/aar/aapt-command.txt");
        }
        // Every generated R.java is patched; addLStar leaves files without a ColorStateListItem
        // array unchanged.
        try (Stream<Path> files = Files.walk(target.resolve("generated-sources/r"))) {
            for (Path r : files.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                addLStar(r);
            }
        }
    }

    /** Unpacks one AAR: classes to classesDir, the rest (res, R.txt, manifest) to aarRoot/NAME. */
    private static void unpack(Path aar, Path aarRoot, Path classesDir, int frameworkApi) throws IOException {
        // Only a trailing ".aar" is cut, e.g. "core-1.0.aar" unpacks to aarRoot/core-1.0.
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path dir = aarRoot.resolve(name);
        Files.createDirectories(dir);
        Files.createDirectories(classesDir);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Jars of every AAR share classesDir, and REPLACE_EXISTING lets the later AAR in
                // sorted order win on a clash.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    extractJar(zip, classesDir);
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Path res = dir.resolve("res");
        // Runs right after extraction, because fixResources edits the copied files in place.
        if (Files.isDirectory(res)) fixResources(res, frameworkApi);
    }

    /** Copies a jar's classes into dir, keeping of META-INF only the Kotlin module files and the services. */
    private static void extractJar(InputStream in, Path dir) throws IOException {
        // Not closed: closing it would close the AAR stream underneath and end the loop in unpack.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory()) continue;
            // E.g. META-INF/MANIFEST.MF is dropped, while META-INF/x.kotlin_module and
            // META-INF/services/x are kept.
            if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module") && !n.startsWith("META-INF/services/")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Rewrites what aapt1 refuses: id tags, macros, fractions as dimens, formats on android attrs, forward ids. */
    private static void fixResources(Path res, int frameworkApi) throws IOException {
        // Folders for an API above the framework's are deleted, e.g. with frameworkApi 29,
        // values-v31 goes while values-v29 and values stay.
        Pattern apiFolder = Pattern.compile(".*-v(\\d+)$");
        for (Path folder : list(res, "")) {
            Matcher m = apiFolder.matcher(folder.getFileName().toString());
            if (m.matches() && Integer.parseInt(m.group(1)) > frameworkApi) deleteTree(folder);
        }
        // Macros of every file are gathered before any rewriting, so a reference can use a macro
        // declared in another file; a repeated name keeps the last value read.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> xmls = listTree(res).stream().filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        for (Path xml : xmls) {
            Matcher m = macro.matcher(Files.readString(xml));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path xml : xmls) {
            String text = Files.readString(xml);
            String fixed = text;
            // Chosen by the parent folder name, so values-night and values-v21 count as values
            // too.
            boolean values = xml.getParent().getFileName().toString().startsWith("values");
            if (values) {
                fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                fixed = macro.matcher(fixed).replaceAll("");
                // Only digits, dots and a percent sign match, e.g. <dimen name="w">50%</dimen>
                // becomes <item name="w" type="dimen">50%</item>.
                fixed = fixed.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                // Drops format from self-closing android: attr declarations in either attribute
                // order; attrs without the android: prefix keep theirs.
                fixed = fixed.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
                fixed = fixed.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
                // Removed outright because aapt links against a framework without lStar; addLStar
                // restores the id in R.
                fixed = fixed.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
            } else {
                // In layouts and other non-value XML every "@id/ becomes "@+id/, so an id is
                // created even where it is referenced before its declaration.
                fixed = fixed.replace("\"@id/", "\"@+id/");
            }
            // The closing quote or < after the name keeps @macro/a from matching inside @macro/ab;
            // e.g. a macro m of 8dp turns "@macro/m" into "8dp".
            for (Map.Entry<String, String> e : macros.entrySet()) {
                fixed = fixed.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                        .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
            }
            // Unchanged files are not rewritten, so their modification times stay put.
            if (!fixed.equals(text)) Files.writeString(xml, fixed);
        }
    }

    /** Inserts android:lStar into R.styleable.ColorStateListItem in sorted order and shifts the later indices. */
    private static void addLStar(Path r) throws IOException {
        String text = Files.readString(r);
        // Only the first ColorStateListItem array in the file is patched.
        Matcher array = Pattern.compile("(public static final int\\[\\] ColorStateListItem = \\{)([^}]*)(\\};)").matcher(text);
        if (!array.find()) return;
        List<Integer> ids = new ArrayList<>();
        for (String v : array.group(2).split(",")) if (!v.isBlank()) ids.add(Integer.decode(v.trim()));
        // Makes the patch idempotent: a second run on the same R.java changes nothing.
        if (ids.contains(L_STAR)) return;
        int index = 0;
        while (index < ids.size() && Integer.compareUnsigned(ids.get(index), L_STAR) < 0) index++;
        ids.add(index, L_STAR);
        String values = ids.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", "));
        StringBuilder out = new StringBuilder(text.substring(0, array.start()))
                .append(array.group(1)).append("\n            ").append(values).append("\n        ").append(array.group(3));
        String rest = text.substring(array.end());
        // Index fields are searched only after the array and only with decimal values.
        Matcher field = Pattern.compile("public static( final)? int ColorStateListItem_(\\w+)\\s*=\\s*(\\d+);").matcher(rest);
        StringBuilder shifted = new StringBuilder();
        // Used for the new field when no index field matches; otherwise the last matched field's
        // modifier is copied.
        String modifier = " final";
        while (field.find()) {
            modifier = field.group(1) == null ? "" : field.group(1);
            int i = Integer.parseInt(field.group(3));
            // Indices at or after the insertion point move up one; continuing the example, a field
            // at 2 becomes 3 and android_lStar takes 2.
            field.appendReplacement(shifted, "public static" + modifier + " int ColorStateListItem_" + field.group(2)
                    + " = " + (i >= index ? i + 1 : i) + ";");
        }
        field.appendTail(shifted);
        out.append("\n        public static").append(modifier).append(" int ColorStateListItem_android_lStar = ")
                .append(index).append(";").append(shifted);
        Files.writeString(r, out.toString());
    }

    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Stale when the output is missing or any existing input is strictly newer; inputs that do not
     * exist are ignored.
     */
    private static boolean isFresh(Path output, List<Path> inputs) throws IOException {
        if (!Files.exists(output)) return false;
        long time = Files.getLastModifiedTime(output).toMillis();
        for (Path in : inputs) {
            if (Files.exists(in) && Files.getLastModifiedTime(in).toMillis() > time) return false;
        }
        return true;
    }

    private static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted so unpack order and -S order are the same on every run.
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    private static List<Path> listTree(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.collect(Collectors.toList());
        }
    }

    private static List<Path> concat(List<Path> a, List<Path> b) {
        List<Path> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
