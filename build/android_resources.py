#!/usr/bin/env python3
"""Does the Android build steps that Maven has no plugin for: unpacks the AARs that
maven-dependency-plugin copied to target/aars (their classes into target/classes), rewrites the
library resources that aapt v1 rejects, links the app's and the libraries' resources with aapt
into target/android/resources.ap_ and writes the R classes (the app's, and one per library
holding the symbols of its R.txt) into target/generated-sources/r."""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = sys.argv[1] if len(sys.argv) > 1 else "/usr/share/android-framework-res/framework-res.apk"
TARGET = "target"
AARS = os.path.join(TARGET, "aar")
GEN = os.path.join(TARGET, "generated-sources", "r")
OUT = os.path.join(TARGET, "android")


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(AARS, name)
    if not os.path.isdir(dest):
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar"))
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith(".class") or not entry.endswith("/"):
                            if entry.startswith("META-INF/") and not entry.startswith("META-INF/services"):
                                continue
                            z.extract(entry, os.path.join(TARGET, "classes"))
        rewrite(os.path.join(dest, "res"))
    return dest


def rewrite(res):
    """The rewrites that aapt v1 (API 29) needs; done in the unpacked copies only."""
    if not os.path.isdir(res):
        return
    for d in glob.glob(os.path.join(res, "*-v3[0-9]*")):
        shutil.rmtree(d)
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = text
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr format="[^"]+" (name="android:[^"]+")', r"<attr \1", new)
            new = re.sub(r'(<attr name="android:[^"]+") format="[^"]+"', r"\1", new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        else:
            new = re.sub(r'"@id/', '"@+id/', new)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def package_of(dest):
    with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def main():
    os.makedirs(GEN, exist_ok=True)
    os.makedirs(OUT, exist_ok=True)
    libs = [unpack(a) for a in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))]
    with_res = [d for d in libs if os.path.isdir(os.path.join(d, "res"))]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for d in with_res:
        cmd += ["-S", os.path.join(d, "res")]
    cmd += ["-A", "src/main/assets"] if os.path.isdir("src/main/assets") else []
    cmd += ["-I", FRAMEWORK, "-J", GEN, "--output-text-symbols", OUT,
            "-F", os.path.join(OUT, "resources.ap_")]
    subprocess.run(cmd, check=True)
    values = {}
    with open(os.path.join(OUT, "R.txt"), encoding="utf-8") as f:
        for line in f:
            kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
            values[(rtype, name)] = (kind, value)
    app_package = re.search(r'package="([^"]+)"', open("src/main/AndroidManifest.xml").read()).group(1)
    done = {app_package}
    for d in libs:
        rtxt = os.path.join(d, "R.txt")
        if not os.path.isfile(rtxt):
            continue
        package = package_of(d)
        if package in done:
            continue
        done.add(package)
        types = {}
        with open(rtxt, encoding="utf-8") as f:
            for line in f:
                parts = line.rstrip("\n").split(" ", 3)
                if len(parts) < 4:
                    continue
                kind, rtype, name, value = parts
                kind2, value2 = values.get((rtype, name), (kind, "{ }" if kind == "int[]" else "0"))
                types.setdefault(rtype, []).append("        public static %s %s = %s;" % (kind, name, value2))
        folder = os.path.join(GEN, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
            f.write("package %s;\n\npublic final class R {\n" % package)
            for rtype, lines in types.items():
                f.write("    public static final class %s {\n%s\n    }\n" % (rtype, "\n".join(lines)))
            f.write("}\n")


if __name__ == "__main__":
    main()
