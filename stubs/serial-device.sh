#!/bin/bash
# Stand-in for the serial gas detectors and the GPS receiver, not project code: plays one
# instrument on a pseudo-terminal pair made with socat, for the program's Connect and device menus.
#
# usage: stubs/serial-device.sh MODE [PORT] [SERIAL]
#   MODE    laseronev2 (HU frames, product code A7) | laseronev3 (HU frames, product code AA) |
#           gread (Gread frames) | metrex2 (Microdata frames) | gps (NMEA GGA and RMC each second)
#   PORT    the port the program opens; jssc lists only /dev/ttyS*, ttyUSB*, ttyACM*, ttyAMA*,
#           rfcomm*, ttyO* (1 to 3 digits), so the link goes in /dev (root). Default /dev/ttyUSB90
#   SERIAL  instrument serial (default 24680, for which no licence exists)
# The stand-in needs only the JDK; its classes come from the Maven build (target/classes).
set -e
cd "$(dirname "$0")/.."
mode=${1:?usage: $0 laseronev2|laseronev3|gread|metrex2|gps [PORT] [SERIAL]}
port=${2:-/dev/ttyUSB90}
[[ $(basename "$port") =~ ^(ttyS|ttyUSB|ttyACM|ttyAMA|rfcomm|ttyO)[0-9]{1,3}$ && $(dirname "$port") == /dev ]] ||
	echo "warning: $port is not a name jssc lists; the port search will not see it" >&2
[ -f target/classes/stubs/serialdevice/SerialDevice.class ] || mvn -q -DskipTests compile
end=$(mktemp -u /tmp/serial-device.XXXXXX)
socat pty,raw,echo=0,link="$port" pty,raw,echo=0,link="$end" &
socat_pid=$!
trap 'kill $socat_pid 2>/dev/null' EXIT
for i in $(seq 50); do [ -e "$port" ] && [ -e "$end" ] && break; sleep 0.1; done
echo "$mode on $port"
java -cp target/classes stubs.serialdevice.SerialDevice "$mode" "$end" ${3:+"$3"}
