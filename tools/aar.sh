#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the classes of the AARs that
# maven-dependency-plugin listed (test-only ones into test-classes), then has Debian's aapt make R
# for the app and each library package, and the resources apk that Robolectric loads.
set -eu
cd "$(dirname "$0")/.."
t=target
res=(); packages=()
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
for aar in $(tr ':' ' ' < "$t/aar-test.txt"); do
    d="$t/aar/$(basename "$aar" .aar)"
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    classes="$t/classes"
    grep -qF "$aar" "$t/aar-compile.txt" || classes="$t/test-classes"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
    [ "$classes" = "$t/classes" ] || continue
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/flashalerts.apk"
