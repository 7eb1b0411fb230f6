#!/usr/bin/env bash
# Android step of the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes on the class paths (test-only AARs on the test one), and
# runs Debian's aapt over src/main/res and the AARs' res for R.java, BuildConfig.java and the
# resource apk that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
t=target
gen=$t/generated-sources/r
rm -rf "$t/aar/x" "$gen"
mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes" "$gen/kr/co/torteren/basemodule"
res=(-S src/main/res)
pkgs=kr.co.torteren.basemodule
for aar in "$t"/aar/all/*.aar; do
    name=$(basename "$aar")
    dir=$t/aar/x/${name%.aar}
    unzip -qo "$aar" -d "$dir"
    if [ -f "$t/aar/main/$name" ]; then out=$t/classes; else out=$t/test-classes; fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    [ -f "$t/aar/main/$name" ] || continue
    if [ -d "$dir/res" ]; then
        # aapt v1 does not read <id name="..."/> in values
        { grep -rlZ "<id " "$dir/res" || true; } | xargs -0r sed -i -E 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$dir/res")
    fi
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$pkgs" -J "$gen" -F "$t/resources.ap_"
cat > "$gen/kr/co/torteren/basemodule/BuildConfig.java" <<'JAVA'
package kr.co.torteren.basemodule;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
JAVA
