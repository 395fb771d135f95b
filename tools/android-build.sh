#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the AARs that the dependency plugin listed (their
# classes go to target/classes, test-only ones to target/test-classes), makes R and the resource
# apk with Debian's aapt, tells Robolectric where they are, and makes the stand-in web service's
# key.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt

read_list() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
main=$(read_list $T/aars-main.txt)
test_only=$(read_list $T/aars-test.txt | grep -vxF -f <(echo "$main") || true)

res_args=()
packages=()
unpack() { # aar, classes folder
    local dir=$T/aars/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in $main; do unpack "$aar" $T/classes; done
for aar in $test_only; do unpack "$aar" $T/test-classes; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/aapt --extra-packages "$extra" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=in.zenladex.smsblast.lastwish
EOF

# The stand-in web service's key, trusted by the test JVM, for wishes.example and media.example.
server=$T/wish-server
if [ ! -f $server/server.p12 ]; then
    mkdir -p $server
    keytool -genkeypair -alias wishserver -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=wishes.example -ext SAN=dns:wishes.example,dns:media.example \
        -storetype PKCS12 -keystore $server/server.p12 -storepass wishserver -keypass wishserver \
        >/dev/null 2>&1
fi
