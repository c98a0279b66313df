// Build helper run by exec-maven-plugin as a single-file Java program
// (java Stage.java SRC DEST LIST [STUBS]).
// Makes DEST a copy of the source tree SRC less the files named in LIST (one path a line,
// relative to SRC; '#' starts a comment): the pending files of the first commit that don't
// compile yet. The compilers read only DEST, so no reference can pull a pending file in.
// Each folder in STUBS (the stand-ins, one folder each) is a source root copied in as well, but
// for stubs/server: the backend stand-in runs beside the app (tests and the start), not in it.
// Unchanged files keep their time stamps, so javac stays incremental.
import java.io.IOException;
import java.nio.file.*;
import java.util.*;

public class Stage {
  public static void main(String[] args) throws IOException {
    Path src = Paths.get(args[0]), dest = Paths.get(args[1]);
    Set<String> pending = new HashSet<>();
    for (String line : Files.readAllLines(Paths.get(args[2]))) {
      String s = line.replaceAll("#.*", "").trim();
      if (!s.isEmpty()) pending.add(s);
    }
    List<Path> roots = new ArrayList<>(List.of(src));
    if (args.length > 3 && Files.isDirectory(Paths.get(args[3]))) {
      try (var list = Files.list(Paths.get(args[3]))) {
        list.filter(d -> Files.isDirectory(d) && !d.endsWith("server")).sorted().forEach(roots::add);
      }
    }
    Set<Path> keep = new HashSet<>();
    int staged = 0;
    for (Path root : roots) try (var walk = Files.walk(root)) {
      for (Path f : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
        String rel = root.relativize(f).toString().replace('\\', '/');
        if (root == src && pending.remove(rel)) continue;
        Path to = dest.resolve(rel);
        keep.add(to);
        staged++;
        if (Files.exists(to) && Files.size(to) == Files.size(f)
            && Files.getLastModifiedTime(to).equals(Files.getLastModifiedTime(f))) continue;
        Files.createDirectories(to.getParent());
        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
    if (Files.exists(dest)) {
      try (var walk = Files.walk(dest)) {
        for (Path f : walk.filter(Files::isRegularFile).toList()) if (!keep.contains(f)) Files.delete(f);
      }
    }
    for (String gone : pending) System.out.println("[stage] pending file not in the tree: " + gone);
    System.out.printf("[stage] %d files staged into %s%n", staged, dest);
  }
}
