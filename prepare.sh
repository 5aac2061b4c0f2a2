#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that it copied to target/aar (their classes into
# target/classes, or target/test-classes for test AARs), then makes R and target/resources.ap_ with
# aapt from the app's resources and the AARs'.
set -e
cd target
res=() packages=()
for scope in compile test; do
  out=classes; [ $scope = test ] && out=test-classes
  mkdir -p $out
  for aar in aar/$scope/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir" && (cd "$dir" && jar xf ../"${aar##*/}")
    for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$lib" ] && (cd $out && jar xf ../"$lib")
    done
    if [ $scope = compile ] && [ "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
  done
done
mkdir -p generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J generated-sources/r -F resources.ap_
