#!/usr/bin/env python3
"""Writes build/excludes.txt: the source files (src/main/java, stubs) that don't compile yet.

Run after `mvn -o generate-sources` (it needs target/aar and target/generated-sources/r). It compiles the
Kotlin files against the Java sources, then the Java files against the Kotlin classes, drops every file
with an error, and repeats until the rest compiles. With --keep it starts from what the current list lets in.
"""
import glob, os, re, shutil, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
M2 = os.path.expanduser("~/.m2/repository")
KV = "2.2.0"
cp = subprocess.run(["mvn", "-q", "-o", "dependency:build-classpath", "-Dmdep.outputFile=/dev/stdout",
                     "-Dmdep.includeScope=compile"], capture_output=True, text=True).stdout.strip()
cp = [p for p in cp.split(":") if p and not p.endswith(".aar")]
cp += glob.glob("target/aar/*/classes.jar") + glob.glob("target/aar/*/libs/*.jar")
kc = [f"{M2}/org/jetbrains/kotlin/kotlin-compiler-embeddable/{KV}/kotlin-compiler-embeddable-{KV}.jar",
      f"{M2}/org/jetbrains/kotlin/kotlin-stdlib/{KV}/kotlin-stdlib-{KV}.jar",
      f"{M2}/org/jetbrains/kotlin/kotlin-script-runtime/{KV}/kotlin-script-runtime-{KV}.jar",
      f"{M2}/org/jetbrains/kotlin/kotlin-daemon-embeddable/{KV}/kotlin-daemon-embeddable-{KV}.jar",
      f"{M2}/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar",
      f"{M2}/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar",
      f"{M2}/org/jetbrains/annotations/13.0/annotations-13.0.jar"]
roots = ("src/main/java/", "stubs/")
files = sorted(os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith((".java", ".kt")))
rjava = [os.path.join(d, f) for d, _, fs in os.walk("target/generated-sources/r") for f in fs if f.endswith(".java")]
inc = set(files)
if "--keep" in sys.argv:  # start from the files the current list lets in, rather than from every file,
    # and those changed since the commit given with --since
    inc -= {l.strip() for l in open("build/excludes.txt") if l.strip() and not l.startswith("#")}
    if "--since" in sys.argv:
        rev = sys.argv[sys.argv.index("--since") + 1]
        inc |= set(files) & set(subprocess.run(["git", "diff", "--name-only", rev], capture_output=True,
                                               text=True).stdout.split())
err = re.compile(r"^(?:\S*?)((?:src/main/java|stubs)/\S+?\.(?:java|kt)):\d+(?::\d+)?: error")


def bad_of(out):
    return {m.group(1) for l in (out.stdout + out.stderr).splitlines() if (m := err.match(l))}


with tempfile.TemporaryDirectory() as w:
    kotlin_ok, java_removed = False, set()
    while True:
        if not kotlin_ok:  # Kotlin against the Java sources, until its files compile
            shutil.rmtree(w + "/kt", ignore_errors=True)
            kts = [f for f in inc if f.endswith(".kt")]
            out = subprocess.run(["java", "-Xmx4g", "-cp", ":".join(kc), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                                  "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-nowarn", "-d", w + "/kt",
                                  "-cp", ":".join(cp)] + kts + [f for f in inc if f.endswith(".java")] + rjava,
                                 capture_output=True, text=True) if kts else None
            bad = bad_of(out) if out else set()
            print(f"kotlin: {len(inc)} files in, {len(bad)} with errors", file=sys.stderr)
            if bad:
                inc -= bad
                continue
            kotlin_ok, java_removed = True, set()
        with open(w + "/files", "w") as fl:  # then Java against the Kotlin classes
            fl.write("\n".join([f for f in inc if f.endswith(".java")] + rjava))
        out = subprocess.run(["javac", "-encoding", "UTF-8", "-proc:none", "-nowarn", "-Xmaxerrs", "1000000",
                              "-XDshould-stop.ifError=FLOW", "-cp", ":".join(cp + [w + "/kt"]), "-d", w + "/out",
                              "@" + w + "/files"], capture_output=True, text=True)
        bad = bad_of(out)
        print(f"javac: {len(inc)} files in, {len(bad)} with errors", file=sys.stderr)
        if out.returncode and not bad:
            sys.exit("javac failed:\n" + (out.stdout + out.stderr)[-3000:])
        if not bad:
            kts = "".join(open(f, errors="replace").read() for f in inc if f.endswith(".kt"))
            if not any(re.search(r"\b" + re.escape(os.path.basename(f)[:-5]) + r"\b", kts) for f in java_removed):
                break
            kotlin_ok = False  # Kotlin names Java files that went out since it last compiled: check it again
            continue
        inc -= bad
        java_removed |= bad
with open("build/excludes.txt", "w") as f:
    f.write("# Source files that don't compile yet (made by build/excludes.py); README says why.\n")
    f.write("".join(p + "\n" for p in files if p not in inc))
print(f"{len(inc)} of {len(files)} files compile", file=sys.stderr)
