#!/usr/bin/env python3
"""The Android part of the Maven build, run at generate-sources (see pom.xml).

Maven copies the AARs the app uses to target/aars/{main,test}; this script unpacks each one
(its classes.jar and libs/*.jar into target/classes or target/test-classes, its res/ for aapt),
makes the R classes and the resource APK with Debian's aapt against framework-res.apk, writes
BuildConfig, and writes the test_config.properties through which Robolectric finds the app.

Usage: android_prepare.py <project dir> <target dir> <version name> <flavor> <logs enabled>
"""
import glob
import os
import re
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
# The manifest's package is the application id; the app's R classes live in these packages.
R_PACKAGE = "com.bralanor.coregame"
APP_R_PACKAGES = ["com.bralanor.pgpayment", "com.bralanor.pgwebview"]
# aapt v1 reads only <item type="id">, which some AARs write as <id>, and it takes a format on a
# framework attribute in a styleable as a second definition of it.
ID_TAG = re.compile(r'<id name="([^"]+)"\s*/>')
FRAMEWORK_ATTR_FORMAT = re.compile(r'<attr format="[^"]*" name="android:')


def unpack(aar, dest, classes_dir):
    """Unpacks one AAR; returns (its manifest package, its res dir or None)."""
    stamp = os.path.join(dest, ".unpacked")
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        with zipfile.ZipFile(aar) as archive:
            archive.extractall(dest)
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as classes:
                    for entry in classes.namelist():
                        if (not entry.startswith("META-INF/") or entry.startswith("META-INF/services/")
                                or entry.endswith(".kotlin_module")):
                            classes.extract(entry, classes_dir)
        for values in glob.glob(os.path.join(dest, "res", "values*", "*.xml")):
            with open(values, encoding="utf-8") as f:
                text = f.read()
            fixed = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
            fixed = FRAMEWORK_ATTR_FORMAT.sub('<attr name="android:', fixed)
            if fixed != text:
                with open(values, "w", encoding="utf-8") as f:
                    f.write(fixed)
        open(stamp, "w").close()
    with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    res = os.path.join(dest, "res")
    return package, (res if glob.glob(os.path.join(res, "*", "*")) else None)


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def main():
    base, target, version, flavor, logs = sys.argv[1:6]
    gen = os.path.join(target, "generated-sources", "android")
    packages, res_dirs = [], []
    for scope, classes in (("main", "classes"), ("test", "test-classes")):
        classes_dir = os.path.join(target, classes)
        for aar in sorted(glob.glob(os.path.join(target, "aars", scope, "*.aar"))):
            name = os.path.basename(aar)[:-4]
            package, res = unpack(aar, os.path.join(target, "aar", name), classes_dir)
            if res and scope == "main":
                packages.append(package)
                res_dirs.append(res)

    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    resources_apk = os.path.join(target, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
               "-I", FRAMEWORK_RES, "-J", gen, "-F", resources_apk,
               "--custom-package", R_PACKAGE,
               "--extra-packages", ":".join(APP_R_PACKAGES + sorted(set(packages)))]
    app_res = os.path.join(base, "src", "main", "res")
    if os.path.isdir(app_res):
        command += ["-S", app_res]
    for res in res_dirs:
        command += ["-S", res]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    for package in [R_PACKAGE] + APP_R_PACKAGES + packages:
        os.makedirs(os.path.join(gen, *package.split(".")), exist_ok=True)
    subprocess.run(command, check=True)

    write(os.path.join(gen, *R_PACKAGE.split("."), "BuildConfig.java"),
          f"""package {R_PACKAGE};

public final class BuildConfig {{
    public static final String FLAVOR = "{flavor}";
    public static final String VERSION_NAME = "{version}";
    public static final boolean IS_LOGS_ENABLED = {logs};
    public static final boolean IS_UNITY_SO_BUNDLED = false;
    public static final boolean DYNAMIC_RN_ASSET_DELIVERY_PS_BUILD = {"true" if flavor.endswith("Playstore") else "false"};
}}
""")

    config = {"android_merged_manifest": manifest,
              "android_resource_apk": resources_apk,
              "android_custom_package": R_PACKAGE}
    if os.path.isdir(assets):
        config["android_merged_assets"] = assets
    write(os.path.join(target, "classes", "com", "android", "tools", "test_config.properties"),
          "".join(f"{key}={value}\n" for key, value in config.items()))


if __name__ == "__main__":
    main()
