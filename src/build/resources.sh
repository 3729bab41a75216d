#!/usr/bin/env bash
# Called by the pom in generate-sources, from the project root. Unpacks the .aar libraries that Maven
# resolved (their classes onto the main or test class path, the main ones' res/ into aapt) and compiles
# the manifest and resources with Debian's aapt into R and the resource package that Robolectric loads.
set -euo pipefail
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes/com/android/tools $t/test-classes $t/generated-sources/r
res=()
packages=()
unpack() { # $1: list of .aar paths, $2: folder that takes their classes
    for aar in $(tr ':' ' ' < "$1"); do
        d=$t/aar/$(basename "$aar" .aar)
        [ -d "$d" ] && continue
        unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
        if [ "$2" = $t/classes ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack $t/main-aars.txt $t/classes
unpack $t/test-aars.txt $t/test-classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.app.gboardstickers\n' \
    "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/classes/com/android/tools/test_config.properties
