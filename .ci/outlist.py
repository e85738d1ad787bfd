#!/usr/bin/env python3
"""Finds the first commit's Java files that compile now, and writes the rest into pom.xml's out-list.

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
    jars = [p for p in open(out).read().strip().split(':') if p.endswith('.jar')]
    jars += glob.glob('target/aar/*/classes.jar') + glob.glob('target/aar/*/libs/*.jar')
    return ':'.join(j for j in jars if '/monitor/' not in j)


def javac(files, cp, extra):
    d = tempfile.mkdtemp()
    args = os.path.join(d, 'args')
    with open(args, 'w') as f:
        f.write('\n'.join(files + extra))
    r = subprocess.run(['javac', '-d', os.path.join(d, 'out'), '-cp', cp, '-sourcepath', '', '-proc:none',
                        '-source', '8', '-target', '8', '-encoding', 'UTF-8', '-nowarn', '-Xmaxerrs', '1000000',
                        '-XDshould-stop.ifError=FLOW', '@' + args], capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m:
            bad.add(os.path.relpath(m.group(1), ROOT))
    return bad, r.stderr


def main():
    cp = classpath()
    first = [p for p in subprocess.run(['git', 'ls-tree', '-r', '--name-only', subprocess.run(
        ['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]],
        capture_output=True, text=True).stdout.split() if p.endswith(('.java', '.kt'))]
    own = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
    keep = [f for f in own if not f.startswith(NEVER)]
    extra = sorted(glob.glob('stubs/java/**/*.java', recursive=True) + glob.glob('target/generated-sources/r/**/*.java', recursive=True)
                   + glob.glob('target/generated-sources/buildconfig/**/*.java', recursive=True))
    if '--check' in sys.argv:
        keep = [f for f in keep if f not in outlist()]
    while True:
        bad, err = javac(keep, cp, extra)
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
    out = sorted(set(f for f in first if f.startswith('src/main/java/')) - set(keep))
    if '--check' not in sys.argv:
        write(out)
    print('in the build: %d; out: %d' % (len(keep), len(out)))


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
