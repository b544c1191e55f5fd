#!/usr/bin/env bash
# Run by Maven in generate-sources (from the project folder): unpacks the AARs that the
# dependency plugin copied to target/aars, puts their classes on Maven's class paths, and runs
# aapt over the app's resources and theirs. Output: R.java for the app and for every library
# package (target/generated-sources/r) and the resource package Robolectric loads
# (target/resources.ap_).
set -euo pipefail
framework_res="$1"
target=target
unpacked="$target/aars/unpacked"
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=(-S src/main/res)
packages=()
for kind in main test; do
  classes="$target/classes"
  [ "$kind" = test ] && classes="$target/test-classes"
  for aar in "$target/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$unpacked/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [ "$kind" = main ] || continue
    if [ -d "$dir/res" ]; then
      # aapt 1 reads neither aapt2's short id form nor a format on a redefined android: attr,
      # and needs "@+id/" where aapt2 takes "@id/" for an id not declared yet.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --max-res-version 29 \
  -M src/main/AndroidManifest.xml -I "$framework_res" "${res_args[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"

# The promotions stand-in's TLS key for promotions.example, and a trust store with its certificate
# for the JVMs that the tests and the start command run in.
rm -f "$target"/promotions-*.p12 "$target/promotions.crt"
keytool -genkeypair -noprompt -alias promotions -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=promotions.example -ext san=dns:promotions.example -storetype PKCS12 \
  -keystore "$target/promotions-keystore.p12" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias promotions -keystore "$target/promotions-keystore.p12" \
  -storepass changeit -file "$target/promotions.crt"
keytool -importcert -noprompt -alias promotions -file "$target/promotions.crt" -storetype PKCS12 \
  -keystore "$target/promotions-truststore.p12" -storepass changeit
