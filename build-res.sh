#!/bin/bash
# Puts the AAR dependencies on the class path and makes R with Debian's aapt (run by Maven in generate-sources).
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aar-res" "$T/test-classes/com/android/tools"
RES_ARGS=()
PACKAGES=()
for aar in "$T"/aars/*.aar; do
	name=$(basename "$aar" .aar)
	dir="$T/aar-res/$name"
	rm -rf "$dir"
	mkdir -p "$dir"
	unzip -q -o "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then
		unzip -q -o "$dir/classes.jar" -d "$T/classes"
	fi
	if [ -d "$dir/res" ]; then
		find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"[^>]*/>#<item name="\1" type="id"/>#g' {} +
		RES_ARGS+=(-S "$dir/res")
		PACKAGES+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
	-S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_" --extra-packages "$EXTRA"
find "$T/generated-sources/r" -name Manifest.java -delete
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.drarenor.dh.M2ET
EOF
