/*
 * Turns a list of AAR paths into compiled inputs for a build and test run without Gradle. main
 * parses the arguments into the shared opts map and compares a fingerprint of those options and
 * all inputs with the stamp from the last run, returning early when nothing changed. Otherwise it
 * clears earlier outputs, then handles each AAR in order: it optionally jetifies, unpacks and
 * extracts classes, rewrites resources, and collects packages, resource and asset dirs and class
 * bytes. The class bytes decide which library packages get R classes, then one aapt call writes
 * R.java and resources.ap_, followed by the Robolectric config and the new stamp.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Prepares the AARs for a build without Gradle (see README): runs Jetifier on support-library
 * AARs, unpacks every AAR, puts its classes into target/classes (test-only AARs into
 * target/test-classes), makes its resources readable by Debian's aapt v10, and runs aapt once to
 * write R.java (app package and every library package that library code names) and
 * target/resources.ap_, which Robolectric loads through test_config.properties.
 * Run by maven-antrun-plugin with the JDK's single-file source launcher.
 */
public class AarPrep {
  /**
   * Matches a self-closing <id name="x"/> in values XML; group 1 is the name, which rewriteRes
   * reuses to build an <item type="id"> element.
   */
  static final Pattern ID_ITEM = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  /**
   * Matches one whole <attr ...> start tag whose name has the android: prefix, so FORMAT is
   * stripped inside that tag only.
   */
  static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]+\"[^>]*>");
  /**
   * A format attribute together with its leading whitespace.
   */
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
  /**
   * Finds a slash-separated class path ending in /R, followed by $ or a non-identifier byte, as in
   * com/example/lib/R$string; group 1 is the package path com/example/lib. The trailing class
   * rules out names like com/example/Rx.
   */
  static final Pattern R_REF = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*(?:/[A-Za-z_][A-Za-z0-9_]*)*)/R(?:\\$|[^A-Za-z0-9_$])");
  /**
   * Group 1 is the package attribute of the <manifest> start tag; [^>]* also crosses line breaks
   * inside the tag.
   */
  static final Pattern MANIFEST_PACKAGE = Pattern.compile("<manifest[^>]*\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

  /**
   * Options keyed without their two-character prefix; main reads them and fingerprint hashes the
   * whole map.
   */
  static Map<String, String> opts = new HashMap<>();
  /**
   * Count of resource XML files that rewriteRes changed over all its calls, used only for the
   * summary log.
   */
  static int rewritten;

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int eq = a.indexOf('=');
      // Each argument must contain '='. The first two characters are dropped and the text is split
      // at the first '=', so --jetify=none gives key jetify and value none.
      opts.put(a.substring(2, eq), a.substring(eq + 1));
    }
    long start = System.currentTimeMillis();
    Path base = Path.of(opts.get("basedir"));
    Path target = Path.of(opts.get("target"));
    Path aarDir = target.resolve("aar");
    // Main AARs come first in their given order, and test-only ones from aars-all.txt are appended
    // once each, so duplicates are skipped.
    List<String> mainAars = readList(aarDir.resolve("aars-main.txt"));
    List<String> allAars = new ArrayList<>(mainAars);
    for (String a : readList(aarDir.resolve("aars-all.txt"))) if (!allAars.contains(a)) allAars.add(a);

    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path res = base.resolve("src/main/res");
    Path assets = base.resolve("src/main/assets");
    // The script's own source is a fingerprint input, so editing it forces a rebuild.
    String fingerprint = fingerprint(allAars, mainAars, manifest, res, assets,
        base.resolve("build-support/AarPrep.java"));
    Path stamp = aarDir.resolve("fingerprint.txt");
    // Work is skipped only when the stamp matches exactly and the aapt output still exists; a
    // deleted resources.ap_ forces a full rerun.
    if (Files.exists(stamp) && Files.readString(stamp).equals(fingerprint)
        && Files.exists(target.resolve("resources.ap_"))) {
      log("up to date");
      return;
    }

    Path exploded = aarDir.resolve("exploded");
    Path appRes = aarDir.resolve("app-res");
    Path gen = target.resolve("generated-sources/r");
    // Clears the previous run's outputs so removed AARs or resources leave nothing behind.
    for (Path p : List.of(exploded, appRes, gen, aarDir.resolve("jetified"))) deleteTree(p);

    Set<String> packages = new LinkedHashSet<>();
    List<Path> resDirs = new ArrayList<>();
    List<Path> assetDirs = new ArrayList<>();
    List<byte[]> classFiles = new ArrayList<>();
    int jetified = 0;
    int classes = 0;
    // The index i becomes the zero-padded folder prefix, which keeps folders unique even for AARs
    // that share a file name.
    for (int i = 0; i < allAars.size(); i++) {
      File aar = new File(allAars.get(i));
      // Jetifier runs unless the jetify option is exactly none; a missing option counts as
      // enabled.
      if (!"none".equals(opts.get("jetify")) && needsJetifier(aar)) {
        File out = aarDir.resolve("jetified").resolve(aar.getName()).toFile();
        out.getParentFile().mkdirs();
        Processor processor = Processor.Companion.createProcessor4(
            ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null,
            TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
        log("jetified " + aar.getName());
        // From here on the jetified copy is unpacked, while allAars.get(i) still holds the
        // original path for the main/test check.
        aar = out;
        jetified++;
      }
      // For example, the AAR at index 7 named foo-1.0.aar unpacks into 007_foo-1.0.
      Path dir = exploded.resolve(String.format("%03d_%s", i, aar.getName().replaceAll("\\.aar$", "")));
      unzip(aar.toPath(), dir);
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      // An AAR without a manifest or a package attribute adds no package.
      if (pkg != null) packages.add(pkg);
      Path classesOut = mainAars.contains(allAars.get(i)) ? target.resolve("classes")
          : target.resolve("test-classes");
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs"))) {
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
          // Jars under libs/ come after classes.jar in sorted order, so a later jar overwrites an
          // earlier class file of the same name.
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
      for (Path jar : jars) classes += extractClasses(jar, classesOut, pkg, classFiles);
      // Only resource folders holding at least one file are rewritten and passed to aapt.
      if (hasFiles(dir.resolve("res"))) {
        rewriteRes(dir.resolve("res"));
        resDirs.add(dir.resolve("res"));
      }
      if (hasFiles(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
    }

    String appPackage = opts.get("package");
    Set<String> rPackages = new TreeSet<>();
    Set<String> slashed = new LinkedHashSet<>();
    // Internal form, e.g. com.example.lib becomes com/example/lib, to compare with R_REF matches.
    for (String p : packages) slashed.add(p.replace('.', '/'));
    for (byte[] b : classFiles) {
      // ISO-8859-1 maps each byte to one char, so class bytes can be searched without decoding
      // errors.
      Matcher m = R_REF.matcher(new String(b, StandardCharsets.ISO_8859_1));
      while (m.find()) {
        // Only packages declared by some unpacked AAR manifest get an R class.
        if (slashed.contains(m.group(1))) rPackages.add(m.group(1).replace('/', '.'));
      }
    }
    String extra = opts.getOrDefault("extraRPackages", "");
    if (!extra.isEmpty()) rPackages.addAll(Arrays.asList(extra.split(":")));
    // The app's own R already comes from the manifest, so it is kept out of --extra-packages.
    rPackages.remove(appPackage);

    // Copying first leaves src/main/res untouched. appRes is created even without app resources
    // because aapt gets it as the first -S.
    if (hasFiles(res)) copyTree(res, appRes);
    Files.createDirectories(appRes);
    rewriteRes(appRes);
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "--no-crunch", "-M", manifest.toString(), "-I", opts.get("framework"),
        "-S", appRes.toString()));
    for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
    if (hasFiles(assets)) cmd.addAll(List.of("-A", assets.toString()));
    for (Path d : assetDirs) cmd.addAll(List.of("-A", d.toString()));
    cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
    if (!rPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", rPackages)));
    // One argument per line, so a failed aapt run can be repeated by hand.
    Files.write(aarDir.resolve("aapt-command.txt"), cmd);
    Process aapt = new ProcessBuilder(cmd).inheritIO().start();
    if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed; see " + aarDir.resolve("aapt-command.txt"));

    // Lands on the test class path as com/android/tools/test_config.properties.
    Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    Files.writeString(config,
        "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
            + "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n"
            + "android_custom_package=" + appPackage + "\n");
    // Written only after every output succeeded, so a failure leaves the old stamp and the next
    // run redoes the work.
    Files.writeString(stamp, fingerprint);
    // Milliseconds /100/10.0 keep one decimal: 12345 ms gives 123/10.0 = 12.3 s.
    log(allAars.size() + " AARs (" + jetified + " jetified, " + resDirs.size() + " with res), "
        + classes + " classes, " + rewritten + " res files rewritten, R for " + appPackage + " + "
        + rPackages.size() + " libs, " + (System.currentTimeMillis() - start) / 100 / 10.0 + "s");
  }

  static void log(String s) {
    System.out.println("[aarprep] " + s);
  }

  /**
   * Splits on the platform path separator, e.g. a:b:c on Unix; a missing file gives an empty list
   * and blank entries are dropped.
   */
  static List<String> readList(Path p) throws IOException {
    List<String> out = new ArrayList<>();
    if (!Files.exists(p)) return out;
    for (String s : Files.readString(p).trim().split(File.pathSeparator)) if (!s.isBlank()) out.add(s.trim());
    return out;
  }

  /**
   * Builds a plain text snapshot rather than a hash: sorted options, then each AAR's role, path,
   * size and modification time, then every regular file under each input in sorted order.
   */
  static String fingerprint(List<String> all, List<String> main, Path... inputs) throws IOException {
    // The TreeSet sorts the key=value pairs so HashMap iteration order cannot change the text.
    StringBuilder sb = new StringBuilder(new TreeSet<>(opts.entrySet().stream()
        .map(Object::toString).toList()).toString()).append('\n');
    for (String a : all) {
      File f = new File(a);
      sb.append(main.contains(a) ? "main " : "test ").append(a).append(' ').append(f.length())
          .append(' ').append(f.lastModified()).append('\n');
    }
    for (Path in : inputs) {
      if (!Files.exists(in)) continue;
      try (Stream<Path> s = Files.walk(in)) {
        for (Path p : s.filter(Files::isRegularFile).sorted().toList()) {
          sb.append(p).append(' ').append(Files.size(p)).append(' ')
              .append(Files.getLastModifiedTime(p).toMillis()).append('\n');
        }
      }
    }
    return sb.toString();
  }

  /** A legacy AAR names android.support classes or views and never androidx. */
  static boolean needsJetifier(File aar) throws IOException {
    boolean support = false;
    try (ZipFile zip = new ZipFile(aar)) {
      // The first androidx reference ends the scan with false, while support only accumulates.
      for (ZipEntry e : Collections.list(zip.entries())) {
        String name = e.getName();
        if (name.endsWith(".jar")) {
          try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
              if (!c.getName().endsWith(".class")) continue;
              String text = new String(jar.readAllBytes(), StandardCharsets.ISO_8859_1);
              if (text.contains("androidx/")) return false;
              support |= text.contains("android/support/");
            }
          }
        } else if (name.startsWith("res/layout") && name.endsWith(".xml")) {
          // Layouts name views by full class name, hence the dotted forms.
          try (InputStream in = zip.getInputStream(e)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (text.contains("androidx.")) return false;
            support |= text.contains("android.support.");
          }
        }
      }
    }
    return support;
  }

  /**
   * Returns the count of class files written. Directories, non-class entries, module-info and
   * anything under META-INF are skipped.
   */
  static int extractClasses(Path jar, Path out, String pkg, List<byte[]> classFiles) throws IOException {
    // The AAR's own R classes are dropped because aapt regenerates them: for package
    // com.example.lib, com/example/lib/R.class and R$string.class are skipped.
    String rPrefix = pkg == null ? null : pkg.replace('.', '/') + "/R";
    int n = 0;
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String name = e.getName();
        if (e.isDirectory() || !name.endsWith(".class") || name.endsWith("module-info.class")
            || name.startsWith("META-INF/")) continue;
        if (rPrefix != null && (name.equals(rPrefix + ".class") || name.startsWith(rPrefix + "$"))) continue;
        // readAllBytes on a ZipInputStream reads only the current entry.
        byte[] bytes = in.readAllBytes();
        classFiles.add(bytes);
        Path dest = out.resolve(name);
        Files.createDirectories(dest.getParent());
        Files.write(dest, bytes);
        n++;
      }
    }
    return n;
  }

  /** Spellings that aapt2 accepts and aapt v10 rejects. */
  static void rewriteRes(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path p : s.filter(f -> f.toString().endsWith(".xml")).toList()) {
        // The folder name picks the rule, so qualified folders such as values-de or layout-land
        // are covered.
        String dir = p.getParent().getFileName().toString();
        String text = Files.readString(p, StandardCharsets.UTF_8);
        String out = text;
        if (dir.startsWith("values")) {
          out = ID_ITEM.matcher(out).replaceAll("<item type=\"id\" name=\"$1\"/>");
          // Strips format="..." only inside android: attr tags, so <attr name="android:textColor"
          // format="color"/> keeps just the name; quoteReplacement keeps any $ or backslash
          // literal.
          Matcher m = ANDROID_ATTR.matcher(out);
          StringBuilder sb = new StringBuilder();
          while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(FORMAT.matcher(m.group()).replaceAll("")));
          m.appendTail(sb);
          out = sb.toString();
        } else if (dir.startsWith("layout")) {
          // Every @id/ reference in a layout becomes @+id/, which declares the id where it is
          // used.
          out = out.replace("\"@id/", "\"@+id/");
        }
        // A file is rewritten and counted only when some rule changed it.
        if (!out.equals(text)) {
          Files.writeString(p, out, StandardCharsets.UTF_8);
          rewritten++;
        }
      }
    }
  }

  /**
   * Returns null when the manifest is missing or has no package attribute.
   */
  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = MANIFEST_PACKAGE.matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static void unzip(Path zip, Path dir) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        // Entries whose normalized path leaves dir, such as ../x, are skipped.
        Path dest = dir.resolve(e.getName()).normalize();
        if (!dest.startsWith(dir)) continue;
        if (e.isDirectory()) {
          Files.createDirectories(dest);
        } else {
          Files.createDirectories(dest.getParent());
          // Zips may omit directory entries, so parents are created for every file.
          Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  /**
   * Folder trees with no regular file count as empty.
   */
  static boolean hasFiles(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return false;
    try (Stream<Path> s = Files.walk(dir)) {
      return s.anyMatch(Files::isRegularFile);
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.toList()) {
        // Files.walk yields each directory before its contents, so target directories exist before
        // files are copied in.
        Path dest = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(dest);
        else Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      // Reverse order puts deeper paths before their parents, so each directory is already empty
      // when it is deleted.
      for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
    }
  }
}
