#!/bin/bash
# Unpacks the AARs (Maven puts none on a class path) into the class outputs, compiles the app's and the
# AARs' resources with Debian's aapt2 and links them into target/resources.ap_ (read by Robolectric) and
# R.java for the app and each AAR package.
set -e
T=$PWD/target
rm -rf $T/res-flat $T/generated-sources/r
mkdir -p $T/res-flat $T/generated-sources/r $T/classes $T/test-classes
unpack() { # aar, folder it unpacks to, class output
    rm -rf "$2" && mkdir -p "$2" && (cd "$2" && jar xf "$1")
    (cd "$3" && jar xf "$2/classes.jar" && rm -rf META-INF)
}
for aar in $T/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "${aar%.aar}" $T/test-classes; done
overlays=() packages=()
for aar in $T/aars/main/*.aar; do
    dir=${aar%.aar}
    unpack "$aar" "$dir" $T/classes
    [ -d "$dir/res" ] || continue
    name=$(basename "$dir")
    aapt2 compile --dir "$dir/res" -o "$T/res-flat/$name.zip"
    overlays+=(-R "$T/res-flat/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay "${overlays[@]}" -R $T/res-flat/app.zip \
    -A src/main/assets --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --stable-ids src/main/stable-ids.txt --java $T/generated-sources/r -o $T/resources.ap_
