#!/usr/bin/env python3
"""Turns the AARs that maven-dependency-plugin copied to target/aars into what javac,
surefire and Robolectric need, with no Android SDK:
  1. unpacks each AAR; its classes.jar and libs/*.jar go into target/classes;
  2. patches the libraries' res copies so that Debian's aapt (v1) takes them;
  3. aapt compiles app res (first, so it wins) + library res into target/app.ap_ and
     writes the app's R.java and the merged R.txt;
  4. writes an R class per library package (entries from the AAR's R.txt, ids from the
     merged R.txt);
  5. writes com/android/tools/test_config.properties into target/test-classes.
Usage: aar-prep.py <basedir> <build dir> <package>"""
import os, re, shutil, subprocess, sys, zipfile

base, target, package = sys.argv[1:4]
aars, unpacked = os.path.join(target, 'aars'), os.path.join(target, 'aar')
gen = os.path.join(target, 'generated-sources', 'r')
classes = os.path.join(target, 'classes')
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
framework = '/usr/share/android-framework-res/framework-res.apk'
# Attributes aapt v1 cannot know (framework-res is API 29) but that Robolectric's SDK has.
NEW_ANDROID_ATTRS = {'lStar': 0x01010647}


def patch_res(res):
    """Edits that aapt v1 needs on library resources (aapt2-only features)."""
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)$', d)
        if m and int(m.group(1)) >= 30:          # use @android:color/system_* etc.
            shutil.rmtree(os.path.join(res, d))
    for root, _, files in os.walk(res):
        for f in files:
            p = os.path.join(root, f)
            if not f.endswith('.xml'):
                continue
            t = s = open(p, encoding='utf-8').read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
            t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
            t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', t)
            t = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
            if os.path.basename(root).startswith('layout'):
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)


def read_rtxt(path):
    """R.txt -> {(type, name): value} with int[] values as lists."""
    out = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, typ, name, val = parts
        if kind == 'int[]':
            out[(typ, name)] = [int(v, 0) for v in re.findall(r'0x[0-9a-fA-F]+|\d+', val)]
        else:
            out[(typ, name)] = int(val.strip(), 0)
    return out


def write_r(pkg, entries, merged):
    """One R.java for a library package: its own entry names, the merged table's values."""
    types = {}
    arrays = {n for (t, n), v in entries.items() if t == 'styleable' and isinstance(v, list)}
    styleables = {}                   # array name -> list of attr ids (fixed up if needed)
    for a in arrays:
        ids = list(merged.get(('styleable', a), []))
        for (t, n) in entries:        # attrs aapt v1 dropped: add them back, keep sorted
            if t == 'styleable' and n.startswith(a + '_android_') and ('styleable', n) not in merged:
                attr = NEW_ANDROID_ATTRS.get(n[len(a) + 9:])
                if attr and attr not in ids:
                    ids.append(attr)
        styleables[a] = sorted(ids)
    for (t, n), v in sorted(entries.items()):
        if t == 'styleable':
            if n in arrays:
                val = '{ ' + ', '.join('0x%08x' % i for i in styleables[n]) + ' }'
                types.setdefault(t, []).append('public static final int[] %s = %s;' % (n, val))
                continue
            owner = max((a for a in arrays if n.startswith(a + '_')), key=len, default=None)
            attr_id = None
            if owner and ('styleable', n) in merged:
                attr_id = merged[('styleable', owner)][merged[('styleable', n)]]
            elif owner and n.startswith(owner + '_android_'):
                attr_id = NEW_ANDROID_ATTRS.get(n[len(owner) + 9:])
            v = styleables[owner].index(attr_id) if attr_id in styleables.get(owner, []) \
                else merged.get((t, n), v)
        else:
            v = merged.get((t, n), 0)   # 0: a resource the merged table lacks (older dep version)
        types.setdefault(t, []).append('public static final int %s = 0x%x;' % (n, v))
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for t, lines in sorted(types.items()):
            f.write('  public static final class %s {\n    %s\n  }\n' % (t, '\n    '.join(lines)))
        f.write('}\n')


# unpack the AARs (once per AAR file) and put their classes into target/classes
res_dirs, lib_rtxt = [], {}
for name in sorted(os.listdir(aars)):
    if not name.endswith('.aar'):
        continue
    src, dst = os.path.join(aars, name), os.path.join(unpacked, name[:-4])
    stamp = os.path.join(dst, '.unpacked')
    if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(src)):
        shutil.rmtree(dst, ignore_errors=True)
        zipfile.ZipFile(src).extractall(dst)
        if os.path.isdir(os.path.join(dst, 'res')):
            patch_res(os.path.join(dst, 'res'))
        open(stamp, 'w').close()
    jars = [os.path.join(dst, 'classes.jar')]
    libs = os.path.join(dst, 'libs')
    jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
    for jar in filter(os.path.exists, jars):
        with zipfile.ZipFile(jar) as z:
            z.extractall(classes, [m for m in z.namelist() if not m.startswith('META-INF/')])
    res = os.path.join(dst, 'res')
    if os.path.isdir(res) and any(os.scandir(res)):
        res_dirs.append(res)
    rtxt = os.path.join(dst, 'R.txt')
    if os.path.exists(rtxt) and os.path.getsize(rtxt):
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(dst, 'AndroidManifest.xml')).read()).group(1)
        if pkg != package:
            lib_rtxt.setdefault(pkg, []).append(rtxt)

# aapt over app res (first: it overrides) and every library's res
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', framework,
       '-S', os.path.join(base, 'src/main/res')]
for r in res_dirs:
    cmd += ['-S', r]
assets = os.path.join(base, 'src/main/assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['--custom-package', package, '--output-text-symbols', target, '-J', gen,
        '-F', os.path.join(target, 'app.ap_')]
subprocess.run(cmd, check=True)

# an R class per library package
merged = read_rtxt(os.path.join(target, 'R.txt'))
for pkg, files in lib_rtxt.items():
    entries = {}
    for f in files:
        entries.update(read_rtxt(f))
    write_r(pkg, entries, merged)

# where Robolectric finds the manifest, the compiled resources and the R package
cfg = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
            % (os.path.abspath(manifest), os.path.abspath(os.path.join(target, 'app.ap_')), package))
