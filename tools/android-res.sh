#!/bin/bash
# Build step (run by pom.xml): unpacks the AARs that Maven fetched into target/aar, puts their classes into
# target/aar-classes (copied into target/classes), and links the app's res with theirs in one run of Debian's aapt: R for com.albeto.app,
# com.albeto.app.screens and each library package, the resource .ap_ (assets inside) and Robolectric's test config.
set -e
base=$1; out=$2; aar=$out/aar; gen=$out/generated-sources/r
mkdir -p $out/aar-classes $gen $out/assets $out/robolectric/com/android/tools
S=(); P=(com.albeto.app.screens)
for f in $aar/*.aar; do
    case $f in *material-calendarview-1.4.3.aar|*materialdatetimepicker-3.6.4.aar) continue;; esac
    dir=${f%.aar}
    if [ ! -f $dir/.done ]; then
        rm -rf $dir; mkdir -p $dir; unzip -qo $f -d $dir
        for j in $dir/classes.jar $dir/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out/aar-classes; done
        if [ -d $dir/res ]; then
            # aapt2-only syntax that Debian's aapt does not read
            find $dir/res -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g; s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
            find $dir/res -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
        touch $dir/.done
    fi
    [ -d $dir/assets ] && cp -r $dir/assets/. $out/assets/
    if [ -d $dir/res ] && [ -n "$(ls -A $dir/res)" ]; then
        S+=(-S $dir/res)
        P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -1))
    fi
done
cp -rn $out/aar-classes/. $out/classes/
[ -d $base/src/main/assets ] && cp -r $base/src/main/assets/. $out/assets/
aapt package -f -m --auto-add-overlay -M $base/src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S $base/src/main/res "${S[@]}" \
    --extra-packages $(printf '%s\n' "${P[@]}" | sort -u | paste -sd:) \
    -A $out/assets -J $gen -F $out/resources.ap_
cat > $out/robolectric/com/android/tools/test_config.properties <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.albeto.app
END
