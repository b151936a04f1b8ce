#!/usr/bin/env bash
# Maven can neither unpack an AAR nor put one on a class path, and no Android plugin is used here:
# this step unpacks the AAR dependencies, puts their classes into the class folders, and runs
# Debian's aapt over the app's and the AARs' resources, giving R.java and the resources apk that
# Robolectric loads (com/android/tools/test_config.properties), and writes BuildConfig (a debug build).
# Run by the pom (generate-sources).
# Arguments: main AARs and test AARs, each a path list.
set -eu
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
n=0
unpack() { # AAR list, class folder
  for aar in ${1//:/ }; do
    dir="$target/aar/$((n++))"
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$2"
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  done
}
unpack "$1" "$target/classes"
unpack "${2:-}" "$target/test-classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" "${res[@]}"
mkdir -p "$target/generated-sources/r/com/taltevo/android"
cat > "$target/generated-sources/r/com/taltevo/android/BuildConfig.java" <<JAVA
package com.taltevo.android;

/** Made by build/android.sh: a debug build. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String BUILD_TYPE = "debug";
}
JAVA
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.taltevo.android
PROPS
