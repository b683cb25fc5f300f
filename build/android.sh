#!/bin/bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, compiles the
# app's and the AARs' resources with Debian's aapt into one resource APK (with the assets), makes the
# bundled database from its SQL and tells Robolectric where the APK is.
set -euo pipefail
target="$1"; framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"; gen="$target/generated-sources/androidx"; assets="$target/assets"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen" "$assets"

res_args=(); packages=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  case "$(basename "$aar")" in
    monitor-*|espresso-*) classes="$target/test-classes" ;;  # test-scope AARs that Robolectric brings
    *) classes="$target/classes" ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

rm -f "$assets/cmiasp_af_ms.db"
cat "$base"/src/main/sql/*.sql | sqlite3 "$assets/cmiasp_af_ms.db"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -A "$assets" -F "$target/app-res.apk" -J "$gen" --extra-packages "$extra"
rm -rf "$gen/app"   # the app's own R is src/main/java/.../R.java

# the monitoring-server stand-in's self-signed key (stubs/MonitoringServer.java) and a trust store holding it
if [ ! -f "$target/stub-trust.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=monitoring.example \
    -ext SAN=dns:monitoring.example,dns:www.google.com.np,dns:localhost -keystore "$target/stub-keystore.p12" \
    -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore "$target/stub-keystore.p12" -storepass changeit -file "$target/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$target/stub.cer" -keystore "$target/stub-trust.p12" \
    -storetype PKCS12 -storepass changeit
fi

echo "android_resource_apk=$target/app-res.apk" > "$target/test-classes/com/android/tools/test_config.properties"
