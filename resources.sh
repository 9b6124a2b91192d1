#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the AARs listed in target/aars.txt (their classes into
# target/classes), links the app's and their resources with Debian's aapt against API 29 into
# target/resources.ap_ with R for the app and each library, and points Robolectric at both.
set -e
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar/ids/values $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
dirs=(-S src/main/res) packages=() ids=()
for aar in $(tr ':' ' ' < $t/aars.txt); do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
    [ -f "$d/R.txt" ] && ids+=($(awk '$2 == "id" { print $3 }' "$d/R.txt"))
    [ -d "$d/res" ] || continue
    # aapt v1 knows API 29: newer qualified folders go, and XML written for aapt2 is rewritten.
    find "$d/res" -maxdepth 1 -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' \
        -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' \
        -e 's/<dimen name="\([^"]*\)">\([0-9.]*%\)<\/dimen>/<item type="dimen" format="fraction" name="\1">\2<\/item>/g' {} +
    dirs+=(-S "$d/res")
done
# Every id declared up front, so that forward @id/ references resolve.
{
    echo '<resources>'
    printf '<item type="id" name="%s"/>\n' $(printf '%s\n' "${ids[@]}" | sort -u)
    echo '</resources>'
} > $t/aar/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${dirs[@]}" -S $t/aar/ids \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.mivazo.airgun.airgunkalkulator
EOF
