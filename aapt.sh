#!/bin/sh
# Unpacks the AARs, keeps R.java's numbers through a public.xml, and compiles the resources with aapt.
set -e
T=target; R=src/main/java/com/lanroza/app/R.java
rm -rf $T/x $T/gen $T/pub; mkdir -p $T/x $T/gen $T/pub/values $T/classes
S=""; P=""
for a in $T/aar/*.aar; do
  d=$T/x/$(basename $a .aar); unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
find $T/x -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
{ echo '<resources>'
  awk '/static final class/{t=$5} /static int/{sub(";","",$6); print t, $4, $6}' $R | while read t n i; do
    if [ $t = id ]; then echo "<item type=\"id\" name=\"$n\"/>"
    elif [ $t = style ]; then n=$(echo $n | tr _ .); grep -qs "style name=\"$n\"" src/main/res/values/*.xml || continue
    else ls src/main/res/$t*/$n.* >/dev/null 2>&1 || grep -qs "<$t name=\"$n\"" src/main/res/values/*.xml || continue; fi
    printf '<public type="%s" name="%s" id="0x%x"/>\n' $t $n $i
  done; echo '</resources>'; } > $T/pub/values/public.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $T/pub $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/resources.ap_ --extra-packages ${P#:}
rm $T/gen/com/lanroza/app/R.java
