#!/usr/bin/env python3
"""Android steps of the Maven build, run by exec-maven-plugin in generate-sources.

Maven cannot use AARs by itself, and Debian's aapt 1 rejects the libraries' res as shipped, so:
1. every AAR listed in target/aars.txt has its classes.jar and libs/*.jar unzipped into
   target/classes (on the javac, kotlinc and test class paths), except the classes stubs/ stands
   in for, so that the stand-in's compiled class is the one there;
2. a copy of its res/ is rewritten into what aapt 1 reads (target/aar-res/<n>/res);
3. aapt compiles src/main/res with those into target/app.ap_ (what Robolectric loads) and the
   app's R.java (final ids) in target/generated-sources/r;
4. each library package gets an R holding the symbols of its R.txt, with the merged ids.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TARGET = 'target'
GEN = os.path.join(TARGET, 'generated-sources', 'r')
MANIFEST = 'src/main/AndroidManifest.xml'


def read_aars():
    with open(os.path.join(TARGET, 'aars.txt')) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p.endswith('.aar')]


def unpack_classes(aar, z):
    dest = os.path.join(TARGET, 'classes')
    for name in z.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            with zipfile.ZipFile(z.open(name)) as jar:
                for entry in jar.namelist():
                    if entry.endswith('/') or 'module-info.class' in entry or entry.startswith('META-INF/'):
                        continue
                    if entry.endswith('.class') and os.path.exists(os.path.join('stubs', re.sub(r'(\$.*)?\.class$', '.java', entry))):
                        continue  # a stand-in's class, with its nested classes
                    path = os.path.join(dest, entry)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, 'wb') as out:
                        out.write(jar.read(entry))


def framework_attrs():
    """Public framework attribute names of API 29 (what aapt's -I knows), and all ids of android-all."""
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    public = set(re.findall(r'android:attr/(\w+): flags=0x40000000', dump))
    jar = glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/*/android-all-*.jar'))[0]
    javap = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$attr'], capture_output=True, text=True).stdout
    ids = {m[0]: int(m[1]) for m in re.findall(r'int (\w+) = (-?\d+);', javap)}
    return public, ids


def rewrite_values(text, macros, public):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<font name="([^"]+)">(.*?)</font>', r'<item type="font" name="\1">\2</item>', text, flags=re.S)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        seen = set()
        out = []
        for attr in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), flags=re.S):
            a = attr.group(0)
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith('android:'):
                if name[8:] not in public:
                    continue
                a = re.sub(r'\s+format="[^"]*"', '', a)
            out.append(a)
        return m.group(1) + '\n'.join(out) + m.group(3)

    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)
    return inline_macros(text, macros)


def inline_macros(text, macros):
    return re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def copy_res(z, dest, public):
    names = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
    macros = {}
    for n in names:
        if '/values' in n and n.endswith('.xml'):
            for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', z.read(n).decode('utf-8'), flags=re.S):
                macros[m.group(1)] = m.group(2).strip()
    for n in names:
        folder = n.split('/')[1]
        v = re.search(r'-v(\d+)$', folder)
        if v and int(v.group(1)) > 29:
            continue
        if folder.startswith('navigation'):
            folder = folder.replace('navigation', 'xml', 1)
        path = os.path.join(dest, 'res', folder, n.split('/', 2)[2])
        os.makedirs(os.path.dirname(path), exist_ok=True)
        data = z.read(n)
        if n.endswith('.xml'):
            text = data.decode('utf-8')
            if folder.startswith('values'):
                text = rewrite_values(text, macros, public)
            else:
                text = inline_macros(text.replace('"@id/', '"@+id/').replace('@navigation/', '@xml/'), macros)
            data = text.encode('utf-8')
        with open(path, 'wb') as out:
            out.write(data)


def parse_symbols(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { ... }'."""
    symbols = []
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols.append((parts[0], parts[1], parts[2], parts[3].strip()))
    return symbols


def write_r(package, symbols, final):
    mod = 'public static final' if final else 'public static'
    classes = {}
    for kind, typ, name, value in symbols:
        if kind == 'int[]':
            value = '{ ' + value.strip('{} ') + ' }'
        classes.setdefault(typ, []).append(f'    {mod} {kind} {name} = {value};')
    folder = os.path.join(GEN, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    body = ''.join(f'  public static final class {t} {{\n' + '\n'.join(lines) + '\n  }\n' for t, lines in classes.items())
    with open(os.path.join(folder, 'R.java'), 'w') as out:
        out.write(f'package {package};\n\npublic final class R {{\n{body}}}\n')


def merged_symbols(path, dropped):
    """The merged R.txt, with each styleable's dropped framework attrs put back at their place.
    In R.txt each 'int[] styleable X' line is followed by its 'int styleable X_attr index' lines."""
    out = []
    styleable = None
    for kind, typ, name, value in parse_symbols(path) + [('end', '', '', '')]:
        if styleable and not (kind == 'int' and typ == 'styleable'):
            s_name, ids, pairs = styleable
            pairs = [(ids[int(i)], a) for i, a in pairs] + [(real, 'android_' + a) for a, real in dropped.get(s_name, [])]
            pairs.sort()
            out.append(('int[]', 'styleable', s_name, ', '.join('0x%08x' % i for i, _ in pairs)))
            out += [('int', 'styleable', s_name + '_' + a, str(i)) for i, (_, a) in enumerate(pairs)]
            styleable = None
        if kind == 'int[]':
            styleable = (name, [int(x, 16) for x in value.strip('{} ').replace(' ', '').split(',') if x], [])
        elif styleable:
            styleable[2].append((value, name[len(styleable[0]) + 1:]))
        elif kind != 'end':
            out.append((kind, typ, name, value))
    return out


def main():
    aars = read_aars()
    public, android_ids = framework_attrs()
    res_dirs = []
    libraries = []
    dropped = {}
    for i, aar in enumerate(aars):
        with zipfile.ZipFile(aar) as z:
            unpack_classes(aar, z)
            dest = os.path.join(TARGET, 'aar-res', str(i))
            if any(n.startswith('res/') and not n.endswith('/') for n in z.namelist()):
                copy_res(z, dest, public)
                res_dirs.append(os.path.join(dest, 'res'))
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if 'R.txt' in z.namelist():
                txt = os.path.join(dest, 'R.txt')
                os.makedirs(dest, exist_ok=True)
                with open(txt, 'wb') as out:
                    out.write(z.read('R.txt'))
                libraries.append((package, txt))
                for k, t, n, v in parse_symbols(txt):
                    if t == 'styleable' and k == 'int' and '_android_' in n:
                        styleable, attr = n.split('_android_', 1)
                        if attr not in public and attr in android_ids and '_' not in attr:
                            pair = (attr, android_ids[attr])
                            if pair not in dropped.setdefault(styleable, []):
                                dropped[styleable].append(pair)
    package = re.search(r'package="([^"]+)"', open(MANIFEST).read()).group(1)
    out = os.path.join(TARGET, 'aapt')
    os.makedirs(out, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', 'src/main/res']
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    cmd += ['-I', FRAMEWORK, '-J', out, '--output-text-symbols', out, '-F', os.path.join(TARGET, 'app.ap_')]
    subprocess.run(cmd, check=True)
    merged = merged_symbols(os.path.join(out, 'R.txt'), dropped)
    write_r(package, merged, True)
    values = {(t, n): (k, v) for k, t, n, v in merged}
    written = {package}
    for lib, txt in libraries:
        if lib in written:
            continue
        written.add(lib)
        symbols = []
        for k, t, n, v in parse_symbols(txt):
            k2, v2 = values.get((t, n), (k, '{ }' if k == 'int[]' else '0'))
            symbols.append((k, t, n, v2))
        write_r(lib, symbols, False)


if __name__ == '__main__':
    if os.path.exists(os.path.join(TARGET, 'app.ap_')) and os.path.getmtime(os.path.join(TARGET, 'app.ap_')) > max(
            os.path.getmtime(p) for p in [MANIFEST] + glob.glob('src/main/res/**', recursive=True)):
        sys.exit(0)  # resources unchanged since the last run
    main()
