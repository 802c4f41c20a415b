#!/bin/bash
# Unpacks the support library's AARs (classes onto the class path) and makes R and the resource
# apk with Debian's aapt; writes the file through which Robolectric finds them. Run by pom.xml.
set -e
framework=$1
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res="-S src/main/res"
pkgs=
for a in $t/aar/*.aar $t/test-aar/*.aar; do
  x=$t/aar-x/$(basename $a .aar)
  mkdir -p $x
  unzip -qo $a -d $x
  out=$t/classes
  case $a in $t/test-aar/*) out=$t/test-classes ;; esac
  # an AAR that holds no classes (support-v4) leaves unzip nothing to do: exit code 11
  if [ -f $x/classes.jar ]; then unzip -qo $x/classes.jar -d $out -x 'META-INF/*' || [ $? = 11 ]; fi
  case $a in $t/test-aar/*) continue ;; esac
  if [ -d $x/res ]; then res="$res -S $x/res"; fi
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml | head -1)
done
aapt package -f -m -M src/main/AndroidManifest.xml $res --auto-add-overlay \
  --extra-packages ${pkgs#:} -I $framework -J $t/generated-sources/r \
  -F $t/resources.ap_ -A src/main/assets
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.ixnelor.dress.collection\n' \
  $PWD/$t/resources.ap_ $PWD/src/main/AndroidManifest.xml $PWD/src/main/assets \
  > $t/test-classes/com/android/tools/test_config.properties
