#!/usr/bin/env bash
# Starts the stand-ins the example talks to, then runs the example on an input file:
#   bash start.sh examples/app.input
# Printers: three ippeveprinter instances on localhost (DNS-SD through avahi on the loopback interface only).
# Upload server: started by the example itself with src/test/resources/upload/server.p12; the run trusts it
# through javax.net.ssl.trustStore (surefire's argLine in pom.xml).
set -euo pipefail
cd "$(dirname "$0")"
input=$(realpath "${1:?usage: bash start.sh INPUT}")
run=$(pwd)/target/run
mkdir -p "$run"
if ! command -v ippeveprinter >/dev/null || ! command -v avahi-daemon >/dev/null || ! command -v aapt >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq cups-ipp-utils avahi-daemon dbus aapt android-framework-res >/dev/null
fi
if ! pgrep -x avahi-daemon >/dev/null; then
  mkdir -p /run/dbus
  pgrep -x dbus-daemon >/dev/null || dbus-daemon --system --fork
  printf '[server]\nallow-interfaces=lo\nuse-ipv6=no\n[publish]\npublish-workstation=no\n' > "$run/avahi.conf"
  avahi-daemon -D --no-drop-root -f "$run/avahi.conf"
fi
# The printers this run starts, ended when it ends (passed, failed or interrupted).
printers=()
trap 'kill "${printers[@]}" 2>/dev/null || true; wait 2>/dev/null || true' EXIT
trap 'exit 130' INT TERM
# -s: a colour printer (10,10) lists 4 x 6 media, a mono one (10) doesn't; -f: the formats. (With an attributes
# file, -a, ippeveprinter sends document-format-supported twice, the second time its own image/pwg-raster,image/urf.)
for p in "8631 photo 10,10 application/pdf,image/pwg-raster" "8632 letter 10 application/pdf,image/pwg-raster" "8633 pdf 10,10 application/pdf"; do
  set -- $p
  mkdir -p "$run/keys-$2" "$run/spool-$2"
  ippeveprinter -p "$1" -n localhost -K "$run/keys-$2" -s "$3" -f "$4" -k -d "$run/spool-$2" "$2" >"$run/printer-$2.log" 2>&1 &
  printers+=($!)
done
sleep 2
mvn -B -q test -Dtest=AppExample -Dsurefire.failIfNoSpecifiedTests=false -Dexample.input="$input" \
  -Dexample.photo=localhost:8631 -Dexample.letter=localhost:8632 -Dexample.pdf=localhost:8633 -Dexample.spool="$run" \
  -Dexample.keystore=src/test/resources/upload/server.p12 -Dexample.keystorePassword=changeit
