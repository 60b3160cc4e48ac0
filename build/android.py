#!/usr/bin/env python3
"""Android step of the Maven build (generate-sources): puts the classes of each AAR
into target/classes (of the test AARs into target/test-classes), renames androidx.lifecycle / androidx.arch.core 2.0.0 back to
the android.arch names that the support library 28 calls, makes R with Debian's aapt
and writes the test_config.properties that Robolectric reads."""
import glob, os, re, struct, subprocess, zipfile, io

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
CLASSES = os.path.join(T, 'classes')
RENAMES = [(b'androidx/lifecycle/', b'android/arch/lifecycle/'), (b'androidx/arch/core/', b'android/arch/core/')]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rename(data):
    for old, new in RENAMES:
        data = data.replace(old, new)
    return data


def rename_class(data):
    """Rewrites the UTF8 constants of a class file."""
    count = struct.unpack('>H', data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = rename(data[pos + 3:pos + 3 + length])
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)


def unpack_jar(jar, renamed, classes=CLASSES):
    for entry in jar.namelist():
        if not entry.endswith('.class'):
            continue
        data = jar.read(entry)
        if renamed:
            entry, data = rename(entry.encode()).decode(), rename_class(data)
        path = os.path.join(classes, entry)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(data)


def unpack(path, renamed=False, classes=CLASSES):
    """Classes into the given folder; returns (package, res folder) of an AAR of the app's classes."""
    if path.endswith('.jar'):
        unpack_jar(zipfile.ZipFile(path), renamed, classes)
        return None
    aar = zipfile.ZipFile(path)
    for entry in aar.namelist():
        if entry == 'classes.jar' or entry.startswith('libs/') and entry.endswith('.jar'):
            unpack_jar(zipfile.ZipFile(io.BytesIO(aar.read(entry))), renamed, classes)
    if classes != CLASSES:
        return None
    res = os.path.join(T, 'aar-res', os.path.basename(path)[:-4])
    aar.extractall(res, [e for e in aar.namelist() if e.startswith('res/')])
    package = re.search(rb'package="([^"]+)"', aar.read('AndroidManifest.xml')).group(1).decode()
    return package, os.path.join(res, 'res')


def main():
    libraries = [unpack(p) for p in sorted(glob.glob(os.path.join(T, 'aar', '*.aar')))]
    for path in sorted(glob.glob(os.path.join(T, 'test-aar', '*.aar'))):
        unpack(path, classes=os.path.join(T, 'test-classes'))
    for path in sorted(glob.glob(os.path.join(T, 'arch', '*'))):
        unpack(path, renamed=True)
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    apk = os.path.join(T, 'resources.ap_')
    os.makedirs(os.path.join(T, 'generated-sources', 'r'), exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
               '-I', '/usr/share/android-framework-res/framework-res.apk',
               '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for package, res in libraries:
        if os.path.isdir(res):
            command += ['-S', res]
    command += ['--extra-packages', ':'.join(sorted({p for p, _ in libraries})),
                '-J', os.path.join(T, 'generated-sources', 'r'), '-F', apk]
    subprocess.run(command, check=True)
    config = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\n' % (manifest, apk))


if __name__ == '__main__':
    main()
