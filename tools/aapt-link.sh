#!/usr/bin/env bash
# Link the app's res/ with the res/ of every unpacked AAR into one resource
# package (target/app.ap_) and generate R.java for the app and each library
# package. Called by exec-maven-plugin in generate-sources.
#   usage: aapt-link.sh BASEDIR BUILDDIR
set -euo pipefail
base=$1; build=$2
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }

manifest=$base/src/main/AndroidManifest.xml
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
args=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
pkgs=()
for d in "$build"/aars/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a library's R is only needed if it has resources (R.txt non-empty) or res/
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] || { [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; }; then
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && [ "$p" != androidx.cardview ] && pkgs+=("$p")
  fi
  [ -d "$d/assets" ] && args+=(-A "$d/assets")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
out_r=$build/generated-sources/r
rm -rf "$out_r"; mkdir -p "$out_r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$fw" "${args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$out_r" -F "$build/app.ap_" ${AAPT_EXTRA:-}
echo "aapt: linked $(( ${#args[@]} / 2 )) res/asset dirs -> $build/app.ap_, R.java for $(( ${#pkgs[@]} + 1 )) packages" >&2
