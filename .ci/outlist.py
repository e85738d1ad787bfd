#!/usr/bin/env python3
"""Finds the Java and Kotlin files of src/main/java that compile now, and writes the rest into pom.xml's out-list.

javac pulls referenced sources in through the source path, so the set kept must be closed under
references: compile the candidates with no source path, drop every file with an error, repeat.
Run after `mvn generate-sources` (it needs target/aar and the generated R); prints what stays out.
Usage: python3 .ci/outlist.py [--check]
"""
import glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
# Pieces of SDK jars in the tree: never built (README).
NEVER = ('src/main/java/cn/', 'src/main/java/com/evtarex/', 'src/main/java/com/igexin/',
         'src/main/java/com/zx/', 'src/main/java/com/hw/videoprocessor/R.java')


def classpath():
    out = os.path.join(tempfile.gettempdir(), 'zutuan-cp.txt')
    subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                    '-Dmdep.outputFile=' + out], check=True, stdout=subprocess.DEVNULL)
    # the compile class path: the pom's own non-test dependencies (the rest is Robolectric's and JUnit's)
    pom = open('pom.xml').read()
    own = ['/%s/%s/' % (g.replace('.', '/'), a) for g, a, scope in re.findall(
        r'<dependency><groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>[^<]+</version>(?:<type>[^<]+</type>)?(?:<scope>([^<]+)</scope>)?', pom.split('</dependencyManagement>')[1])
        if scope != 'test']
    jars = [p for p in open(out).read().strip().split(':') if p.endswith('.jar') and any(o in p for o in own)]
    jars += glob.glob('target/aar/*/classes.jar') + glob.glob('target/aar/*/libs/*.jar')
    return ':'.join(j for j in jars if '/monitor/' not in j)


WHY = []  # the first error of each file dropped, in order: target/outlist-why.txt
KOTLINC = 'org.jetbrains.kotlin:kotlin-compiler-embeddable:1.6.21'


def kotlinc_cp():
    out = os.path.join(tempfile.gettempdir(), 'zutuan-kotlinc-cp.txt')
    d = tempfile.mkdtemp()
    g, a, v = KOTLINC.split(':')
    with open(os.path.join(d, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>k</groupId>'
                '<artifactId>k</artifactId><version>1</version><dependencies><dependency><groupId>%s</groupId>'
                '<artifactId>%s</artifactId><version>%s</version></dependency></dependencies></project>' % (g, a, v))
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + out], cwd=d, check=True,
                   stdout=subprocess.DEVNULL)
    return open(out).read().strip()


def kotlinc(kts, javas, cp, extra, kcp, outdir):
    """Compiles the Kotlin files against the Java files (sources) as the pom's kotlin-maven-plugin does."""
    ext = os.path.expanduser('~/.m2/repository/org/jetbrains/kotlin/kotlin-android-extensions/1.6.21/'
                             'kotlin-android-extensions-1.6.21.jar')
    args = os.path.join(outdir, 'kargs')
    with open(args, 'w') as f:
        f.write('\n'.join(kts + javas + extra))
    r = subprocess.run(['java', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-d', outdir, '-cp', cp,
                        '-jvm-target', '1.8', '-no-stdlib', '-no-reflect', '-Xskip-metadata-version-check',
                        '-Xnullability-annotations=@android.annotation:ignore',
                        '-Xplugin=' + ext, '-P', 'plugin:org.jetbrains.kotlin.android:package=com.xk.span.zutuan',
                        '-P', 'plugin:org.jetbrains.kotlin.android:variant=main;' + os.path.join(ROOT, 'src/main/res'),
                        '@' + args], capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.kt):\d+:\d+: error:', line)
        if m:
            if os.path.relpath(m.group(1), ROOT) not in bad:
                WHY.append(os.path.relpath(m.group(1), ROOT) + ': ' + line.split('error:', 1)[1].strip())
            bad.add(os.path.relpath(m.group(1), ROOT))
    # Java classes whose supertypes are missing stop kotlinc without naming a .kt file: they are dropped as Java
    for m in re.finditer(r'^\s+class ([\w.]+), unresolved supertypes', r.stderr, re.M):
        parts = m.group(1).split('.')
        for i in range(len(parts), 0, -1):
            f = 'src/main/java/' + '/'.join(parts[:i]) + '.java'
            if os.path.exists(f):
                bad.add(f)
                break
    if r.returncode and not bad:
        sys.exit(r.stderr[-5000:])
    return bad, r.stderr


def glide_app(cp):
    """GlideApp and its requests, as Glide's annotation processor makes them in the build from the app's modules."""
    modules = [f for f in glob.glob('src/main/java/**/*.java', recursive=True)
               if re.search(r'@Glide(Module|Extension)\b', open(f, encoding='utf-8').read())]
    gen = tempfile.mkdtemp()
    glide = os.path.expanduser('~/.m2/repository/com/github/bumptech/glide/')
    proc = glide + 'compiler/4.9.0/compiler-4.9.0.jar:' + glide + 'annotations/4.9.0/annotations-4.9.0.jar'
    if modules:
        subprocess.run(['javac', '-proc:only', '-processorpath', proc, '-s', gen, '-d', gen, '-cp', cp,
                        '-source', '8', '-target', '8', '-encoding', 'UTF-8', '-nowarn'] + modules, capture_output=True)
    return glob.glob(gen + '/**/*.java', recursive=True)


def javac(files, cp, extra):
    d = tempfile.mkdtemp()
    args = os.path.join(d, 'args')
    with open(args, 'w') as f:
        f.write('\n'.join(files + extra))
    r = subprocess.run(['javac', '-d', os.path.join(d, 'out'), '-cp', cp, '-sourcepath', '', '-proc:none',
                        '-source', '8', '-target', '8', '-encoding', 'UTF-8', '-nowarn', '-Xmaxerrs', '1000000',
                        '-XDshould-stop.ifError=FLOW', '@' + args], capture_output=True, text=True)
    bad = set()
    lines = r.stderr.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m:
            f = os.path.relpath(m.group(1), ROOT)
            if f not in bad:
                WHY.append(f + ': ' + ' | '.join(l.strip() for l in lines[i:i + 4] if 'error:' not in l or l is line))
            bad.add(f)
    return bad, r.stderr


def main():
    cp = classpath()
    own = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
    keep = [f for f in own if not f.startswith(NEVER)]
    kts = sorted(f for f in glob.glob('src/main/java/**/*.kt', recursive=True) if not f.startswith(NEVER))
    kcp = kotlinc_cp()
    extra = sorted(glob.glob('stubs/java/**/*.java', recursive=True) + glob.glob('target/generated-sources/r/**/*.java', recursive=True)
                   + glob.glob('target/generated-sources/buildconfig/**/*.java', recursive=True)) + glide_app(cp)
    if '--check' in sys.argv:
        keep = [f for f in keep if f not in outlist()]
        kts = [f for f in kts if f not in outlist()]
    while True:
        kout = tempfile.mkdtemp()
        while kts:
            bad, err = kotlinc(kts, keep, cp, extra, kcp, kout)
            if not bad:
                break
            if '--check' in sys.argv:
                sys.stderr.write(err[-20000:])
                sys.exit('%d Kotlin files of the build have errors' % len(bad))
            print('dropping %d Kotlin/Java' % len(bad), file=sys.stderr)
            kts = [f for f in kts if f not in bad]
            keep = [f for f in keep if f not in bad]
        dropped = False
        while True:
            bad, err = javac(keep, cp + ':' + kout, extra)
            fixed = [b for b in bad if b not in keep]
            if fixed:
                sys.stderr.write(err[-20000:])
                sys.exit('errors in files that always build: ' + ' '.join(sorted(fixed)))
            if not bad:
                break
            if '--check' in sys.argv:
                sys.stderr.write(err[-20000:])
                sys.exit('%d files of the build have errors' % len(bad))
            print('dropping %d, %d left' % (len(bad), len(keep) - len(bad)), file=sys.stderr)
            keep = [f for f in keep if f not in bad]
            dropped = True
        if not dropped or not kts:
            break
    allsrc = set(own) | set(glob.glob('src/main/java/**/*.kt', recursive=True))
    out = sorted(set(f for f in allsrc if not f.startswith(NEVER)) - set(keep) - set(kts))
    if '--check' not in sys.argv:
        write(out)
        with open('target/outlist-why.txt', 'w') as f:
            f.write('\n'.join(WHY) + '\n')
    print('in the build: %d Java, %d Kotlin; out: %d' % (len(keep), len(kts), len(out)))


def outlist():
    pom = open('pom.xml').read()
    body = pom[pom.index('<out.list>') + 10:pom.index('</out.list>')]
    return set('src/main/java/' + x for x in body.replace(',', ' ').split())


def write(out):
    pom = open('pom.xml').read()
    s = pom.index('<out.list>') + 10
    e = pom.index('    </out.list>')
    # Ant splits patterns at commas and spaces only
    lines = ''.join('      %s,\n' % f[len('src/main/java/'):] for f in out if not f.startswith(NEVER))
    open('pom.xml', 'w').write(pom[:s] + '\n' + lines + pom[e:])


if __name__ == '__main__':
    main()
