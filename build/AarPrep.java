// Build helper run by exec-maven-plugin as a single-file Java program (java AarPrep.java ...).
// Input: the AAR lists written by maven-dependency-plugin:build-classpath (resolution order).
// Does: explode each AAR; copy classes.jar + libs/*.jar contents into target/classes
// (test-only AARs into target/test-classes); run aapt over app res + every AAR res to make
// R.java for the app and each library package, and resources.ap_ for Robolectric.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;

public class AarPrep {
  static Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      opt.put(a.substring(2, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    loadFramework();
    Path work = Paths.get(opt.get("work"));
    List<Path> compileAars = readList(Paths.get(opt.get("compile-aars")));
    List<Path> testAars = new ArrayList<>(readList(Paths.get(opt.get("test-aars"))));
    testAars.removeAll(compileAars);

    List<Path> compileDirs = explodeAll(compileAars, work.resolve("exploded"));
    List<Path> testDirs = explodeAll(testAars, work.resolve("exploded"));
    copyClasses(compileDirs, Paths.get(opt.get("classes")));
    copyClasses(testDirs, Paths.get(opt.get("test-classes")));
    runAapt(compileDirs, work);
    System.out.printf("[aar-prep] %d compile AARs, %d test AARs, %d ms%n",
        compileDirs.size(), testDirs.size(), System.currentTimeMillis() - t0);
  }

  static List<Path> readList(Path f) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.exists(f)) return out;
    String s = Files.readString(f).trim();
    if (s.isEmpty()) return out;
    for (String p : s.split(File.pathSeparator)) out.add(Paths.get(p.trim()));
    return out;
  }

  /** Unzips each AAR once into exploded/<file name>/ (re-done when the AAR file changes). */
  static List<Path> explodeAll(List<Path> aars, Path root) throws IOException {
    List<Path> dirs = new ArrayList<>();
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = root.resolve(name);
      Path stamp = dir.resolve(".stamp");
      String want = aar + "|" + Files.size(aar) + "|" + Files.getLastModifiedTime(aar).toMillis()
          + "|" + SANITIZER_VERSION + "|" + frameworkApi;
      if (!Files.exists(stamp) || !Files.readString(stamp).equals(want)) {
        deleteTree(dir);
        unzip(aar, dir, n -> !n.startsWith("jni/"));
        sanitizeRes(dir.resolve("res"));
        Files.writeString(stamp, want);
      }
      dirs.add(dir);
    }
    return dirs;
  }

  /** Public resources of the framework aapt links against ("attr/lStar"), from aapt dump. */
  static Set<String> framework = new HashSet<>();
  static int frameworkApi = 29;
  static final String SANITIZER_VERSION = "3";

  static void loadFramework() throws Exception {
    Process p = new ProcessBuilder(opt.get("aapt"), "dump", "resources", opt.get("framework"))
        .redirectErrorStream(true).start();
    java.util.regex.Pattern pat =
        java.util.regex.Pattern.compile("spec resource 0x01\\w+ android:(\\w+/\\w+): flags=0x40000000");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      for (String l; (l = r.readLine()) != null; ) {
        var m = pat.matcher(l);
        if (m.find()) framework.add(m.group(1));
      }
    }
    p.waitFor();
    if (opt.containsKey("framework-api")) frameworkApi = Integer.parseInt(opt.get("framework-api"));
  }

  static final String ANY_FORMAT = "reference|string|color|dimension|boolean|integer|float|fraction";

  static String replaceAll(String s, String regex, java.util.function.Function<java.util.regex.Matcher, String> f) {
    var m = java.util.regex.Pattern.compile(regex, java.util.regex.Pattern.DOTALL).matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(f.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * AAR resources are written for aapt2 and a newer framework. Rewrite what the old aapt,
   * linking against API-29 framework-res, rejects (the same rules run on the app's res copy):
   *  - res dirs qualified -vNN above the framework's API are dropped;
   *  - <id name=".."/> shorthand -> <item type="id" .../>;  <macro> definitions are inlined;
   *  - format= on a redeclared android: attr is dropped;  a "30%" <dimen> gets format=fraction;
   *  - an android:X attr the framework lacks (android:lStar, API 31) becomes, inside a
   *    declare-styleable, a local attr compat_android_X (R.styleable.*_android_X is aliased to it,
   *    and it is never set: the library behaves as on API 29); as a style item or an XML
   *    attribute it is removed;
   *  - forward references "@id/x" in XML files -> "@+id/x".
   */
  static void sanitizeRes(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
      for (Path d : ds) {
        for (String q : d.getFileName().toString().split("-")) {
          if (q.matches("v\\d+") && Integer.parseInt(q.substring(1)) > frameworkApi) { deleteTree(d); break; }
        }
      }
    }
    List<Path> files;
    try (var s = Files.walk(res)) {
      files = s.filter(f -> f.toString().endsWith(".xml")).toList();
    }
    Map<String, String> macros = new HashMap<>();
    for (Path f : files) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      String x = Files.readString(f);
      if (!x.contains("<macro")) continue;
      x = replaceAll(x, "<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", m -> {
        macros.put(m.group(1), m.group(2).trim());
        return "";
      });
      Files.writeString(f, x);
    }
    for (Path f : files) {
      String x = Files.readString(f), y = x;
      for (int i = 0; i < 5 && y.contains("@macro/"); i++) {
        y = replaceAll(y, "@macro/([\\w.]+)", m -> macros.getOrDefault(m.group(1), m.group()));
      }
      if (!f.getParent().getFileName().toString().startsWith("values")) {
        y = y.replace("=\"@id/", "=\"@+id/");
        y = replaceAll(y, "\\s+android:(\\w+)=\"[^\"]*\"",
            m -> framework.contains("attr/" + m.group(1)) ? m.group() : "");
        if (!y.equals(x)) Files.writeString(f, y);
        continue;
      }
      y = y.replaceAll("<id\\s+name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>");
      y = y.replaceAll("<id\\s+name=(\"[^\"]*\")\\s*>\\s*</id>", "<item type=\"id\" name=$1/>");
      y = y.replaceAll("(<attr\\s+)format=\"[^\"]*\"\\s+(name=\"android:[^\"]*\")", "$1$2");
      y = y.replaceAll("(<attr\\s+name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1");
      y = replaceAll(y, "<attr\\s+name=\"android:(\\w+)\"\\s*/>", m -> framework.contains("attr/" + m.group(1))
          ? m.group() : "<attr name=\"compat_android_" + m.group(1) + "\" format=\"" + ANY_FORMAT + "\"/>");
      y = replaceAll(y, "<item\\s+name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)",
          m -> framework.contains("attr/" + m.group(1)) ? m.group() : "");
      y = y.replaceAll("<dimen\\s+name=(\"[^\"]*\")\\s*>\\s*([-\\d.]+%p?)\\s*</dimen>",
          "<item name=$1 type=\"dimen\" format=\"fraction\">$2</item>");
      if (!y.equals(x)) Files.writeString(f, y);
    }
  }

  /** classes.jar and libs/*.jar of every AAR, unzipped into a classes directory. */
  static void copyClasses(List<Path> dirs, Path classes) throws IOException {
    Path stamp = classes.resolve("META-INF/aar-classes.txt");
    String want = dirs.toString();
    if (Files.exists(stamp) && Files.readString(stamp).equals(want)) return;
    for (Path d : dirs) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
      Path libs = d.resolve("libs");
      if (Files.isDirectory(libs)) {
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
          for (Path j : ds) jars.add(j);
        }
      }
      for (Path j : jars) {
        unzip(j, classes, n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class")
            && !n.startsWith("META-INF/versions/") && !n.endsWith(".SF") && !n.endsWith(".RSA"));
      }
    }
    Files.createDirectories(stamp.getParent());
    Files.writeString(stamp, want);
  }

  static void runAapt(List<Path> libDirs, Path work) throws Exception {
    Path gen = Paths.get(opt.get("gen"));
    Path apk = Paths.get(opt.get("apk"));
    Path genTmp = work.resolve("r-tmp");
    deleteTree(genTmp);
    Files.createDirectories(genTmp);
    Files.createDirectories(apk.getParent());
    List<String> cmd = new ArrayList<>(List.of(opt.get("aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", opt.get("manifest"), "-I", opt.get("framework"),
        "-J", genTmp.toString(), "-F", apk.toString(),
        "--output-text-symbols", work.toString()));
    Path appRes = Paths.get(opt.get("res"));
    if (Files.isDirectory(appRes)) {           // sanitized copy of the app's res, too
      Path copy = work.resolve("app-res");
      deleteTree(copy);
      try (var s = Files.walk(appRes)) {
        for (Path f : (Iterable<Path>) s::iterator) {
          Path to = copy.resolve(appRes.relativize(f).toString());
          if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
        }
      }
      sanitizeRes(copy);
      cmd.add("-S"); cmd.add(copy.toString());
    }
    LinkedHashSet<String> pkgs = new LinkedHashSet<>();
    String appPkg = manifestPackage(Paths.get(opt.get("manifest")));
    for (Path d : libDirs) {                      // dependency order: first -S wins
      Path res = d.resolve("res");
      if (Files.isDirectory(res) && !isEmptyDir(res)) { cmd.add("-S"); cmd.add(res.toString()); }
      Path rtxt = d.resolve("R.txt");
      boolean hasR = Files.exists(rtxt) && Files.size(rtxt) > 0;
      Path man = d.resolve("AndroidManifest.xml");
      if (hasR && Files.exists(man)) {
        String p = manifestPackage(man);
        if (p != null && !p.equals(appPkg)) pkgs.add(p);
      }
    }
    Path assets = Paths.get(opt.get("assets"));
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    for (Path d : libDirs) {
      Path a = d.resolve("assets");
      if (Files.isDirectory(a) && !isEmptyDir(a)) { cmd.add("-A"); cmd.add(a.toString()); }
    }
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    long t = System.currentTimeMillis();
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    System.out.printf("[aar-prep] aapt rc=%d in %d ms%n", rc, System.currentTimeMillis() - t);
    if (rc != 0) throw new RuntimeException("aapt failed, command in " + work.resolve("aapt-command.txt"));
    // Library R classes: like AGP, each library gets only the symbols its own R.txt lists,
    // with the final ids from the app's R.txt (aapt's --extra-packages would copy the whole
    // table, with javadoc, into every package: ~2 MB of source each).
    Map<String, String> all = new HashMap<>();
    for (String line : Files.readAllLines(work.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) all.put(f[1] + " " + f[2], line);
    }
    int n = 0;
    for (Path d : libDirs) {
      Path man = d.resolve("AndroidManifest.xml"), rtxt = d.resolve("R.txt");
      if (!Files.exists(man) || !Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      String pkg = manifestPackage(man);
      if (pkg == null || pkg.equals(appPkg) || !pkgs.contains(pkg)) continue;
      pkgs.remove(pkg);                          // first AAR with a package wins
      TreeMap<String, StringBuilder> byType = new TreeMap<>();
      int missing = 0;
      Set<String> seen = new HashSet<>();
      for (String line : Files.readAllLines(rtxt)) {
        String[] f = line.split(" ", 4);
        if (f.length < 4 || !seen.add(f[1] + " " + f[2])) continue;
        String fin = all.get(f[1] + " " + f[2]);
        if (fin == null && f[1].equals("styleable") && f[2].contains("_android_")) {   // see sanitizeRes
          String alias = all.get("styleable " + f[2].replace("_android_", "_compat_android_"));
          if (alias != null) fin = alias.replace("_compat_android_", "_android_");
        }
        if (fin == null) { missing++; continue; }   // symbol of an older dependency version
        String[] g = fin.split(" ", 4);
        String jt = g[0].equals("int[]") ? "int[]" : "int";
        String val = g[0].equals("int[]") ? "new int[] " + g[3] : g[3];
        byType.computeIfAbsent(g[1], k -> new StringBuilder())
            .append("    public static final ").append(jt).append(' ').append(g[2])
            .append(" = ").append(val).append(";\n");
      }
      StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
      for (var e : byType.entrySet()) {
        java.append("  public static final class ").append(e.getKey()).append(" {\n")
            .append(e.getValue()).append("  }\n");
      }
      java.append("}\n");
      Path out = genTmp.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, java);
      if (missing > 0) System.out.printf("[aar-prep] %s: %d R.txt symbols not in the app table (skipped)%n", pkg, missing);
      n++;
    }
    // Other packages of the app whose code says plain R get the app's whole table too,
    // written from R.txt (the ids are final, as in the app's own R).
    if (opt.containsKey("app-packages")) {
      TreeMap<String, StringBuilder> byType = new TreeMap<>();
      for (String line : all.values()) {
        String[] g = line.split(" ", 4);
        String jt = g[0].equals("int[]") ? "int[]" : "int";
        String val = g[0].equals("int[]") ? "new int[] " + g[3] : g[3];
        byType.computeIfAbsent(g[1], k -> new StringBuilder())
            .append("    public static final ").append(jt).append(' ').append(g[2])
            .append(" = ").append(val).append(";\n");
      }
      for (String pkg : opt.get("app-packages").split(",")) {
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (var e : byType.entrySet()) {
          java.append("  public static final class ").append(e.getKey()).append(" {\n")
              .append(e.getValue()).append("  }\n");
        }
        java.append("}\n");
        Path out = genTmp.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java);
      }
    }
    syncTree(genTmp, gen);
    System.out.printf("[aar-prep] R.java for app + %d library packages%n", n);
  }

  /** Makes dst equal to src, rewriting only files whose content changed. */
  static void syncTree(Path src, Path dst) throws IOException {
    Set<Path> keep = new HashSet<>();
    try (var s = Files.walk(src)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        if (Files.isDirectory(f)) continue;
        Path to = dst.resolve(src.relativize(f).toString());
        keep.add(to);
        byte[] b = Files.readAllBytes(f);
        if (Files.exists(to) && Arrays.equals(b, Files.readAllBytes(to))) continue;
        Files.createDirectories(to.getParent());
        Files.write(to, b);
      }
    }
    if (Files.exists(dst)) {
      try (var s = Files.walk(dst)) {
        for (Path f : s.filter(Files::isRegularFile).toList()) if (!keep.contains(f)) Files.delete(f);
      }
    }
  }

  static String manifestPackage(Path manifest) throws Exception {
    var dbf = DocumentBuilderFactory.newInstance();
    var doc = dbf.newDocumentBuilder().parse(manifest.toFile());
    String p = doc.getDocumentElement().getAttribute("package");
    return p.isEmpty() ? null : p;
  }

  static boolean isEmptyDir(Path d) throws IOException {
    try (var s = Files.list(d)) { return s.findAny().isEmpty(); }
  }

  interface NameFilter { boolean accept(String name); }

  static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        if (!filter.accept(n) || n.contains("..")) continue;
        Path out = dest.resolve(n);
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) {
      s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
    }
  }
}
