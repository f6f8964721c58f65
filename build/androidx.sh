#!/usr/bin/env bash
# Unzips the androidx libraries of build/androidx.txt (-test.txt; groups less their "androidx."),
# AARs unless marked jar, into target/classes (test-classes), then links the app's resources with
# theirs through aapt: their R classes, and resources.ap_ for Robolectric. Argument: Maven's repo.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/r $t/test-classes/com/android/tools
list() { sed "s/^/$2:androidx./" build/$1.txt; }
all=$( (list androidx classes; list androidx-test test-classes) | sed '/:jar$/!s/$/:aar/')
if [ ! -f $t/aar/done ]; then
  echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version>
  <dependencies>$(while IFS=: read -r out g a v type; do echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId>
  <version>$v</version><type>$type</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion>
  </exclusions></dependency>"; done <<<"$all")</dependencies></project>" >$t/aar/pom.xml
  mvn -q -B -f $t/aar/pom.xml -Dmaven.repo.local="$1" dependency:copy-dependencies -DoutputDirectory=.
  touch $t/aar/done
fi
res=() packages=()
while IFS=: read -r out g a v type; do
  if [ $type = jar ]; then
    unzip -qo $t/aar/$a-$v.jar -d $t/$out
    continue
  fi
  d=$t/aar/$a
  rm -rf $d
  unzip -qo $t/aar/$a-$v.aar -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/$out
  done
  [ $out = classes ] || continue
  [ -s $d/R.txt ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)")
  [ -d $d/res ] || continue
  # Debian's aapt knows neither android:lStar nor the short <id name="x"/>.
  find $d/res -name '*.xml' -exec sed -i -e 's/ *android:lStar="[^"]*"//g' -e '/<attr name="android:lStar"/d' \
    -e 's/<id name="\([^"]*\)" *\/>/<item name="\1" type="id"\/>/g' {} +
  res+=(-S $d/res)
done <<<"$all"
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/r -F $t/resources.ap_
# The app keeps its own R.java in src; only the libraries' are compiled here.
find $t/r -name R.java ! -path "$t/r/com/alreria/driver/*" -exec javac -nowarn -d $t/classes {} +
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.alreria.driver\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" >$t/test-classes/com/android/tools/test_config.properties
