#!/usr/bin/env bash
# Builds the plug-in and runs it in an Eclipse 4.31 IDE assembled from Maven Central bundles.
#   ./eclipse.sh start <workspace>   starts the IDE with the plug-in on that workspace folder
#   ./eclipse.sh test                runs the JUnit tests inside the IDE (on Xvfb when there is no display)
set -eu
cd "$(dirname "$0")"
mode=${1:-}
case "$mode" in
	start) [ $# -ge 2 ] || { echo "usage: $0 start <workspace>"; exit 2; }; ws=$(realpath -m "$2");;
	test) ws=$PWD/target/test-workspace; rm -rf "$ws";;
	*) echo "usage: $0 start <workspace> | test"; exit 2;;
esac
mvn -q -B package
E=target/eclipse
rm -rf $E && mkdir -p $E/plugins $E/configuration target/wrap

# a manifest header of a jar, continuation lines joined
header() { unzip -p "$1" META-INF/MANIFEST.MF | tr -d '\r' | awk '/^ /{l=l substr($0,2); next} {print l; l=$0} END{print l}' | sed -n "s/^$2: *\([^;,]*\).*/\1/p"; }
for jar in target/deps/*.jar; do
	name=$(header "$jar" Bundle-SymbolicName)
	case "$name" in ""|org.apache.commons.jxpath) continue;; esac
	cp "$jar" "$E/plugins/${name}_$(header "$jar" Bundle-Version).jar"
done
# Batik and JXPath need bundle headers that the jars on Maven Central lack
bnd() { (cd target/wrap && printf '%s\n' "Bundle-SymbolicName: $1" "Bundle-Version: $2" "-classpath: $3" "Export-Package: $4" "Import-Package: $5" >$1.bnd && java -jar ../tools/biz.aQute.bnd.jar $1.bnd >/dev/null) && cp target/wrap/$1-$2.jar $E/plugins/$1_$2.jar; }
deps=$PWD/target/deps
bnd org.apache.batik.css 1.17.0 "$(ls $deps/batik-*.jar $deps/xml-apis-ext-*.jar | paste -sd, -)" \
	"org.w3c.css.sac.*;version=1.3.0, org.w3c.dom.svg;version=1.1.0, org.w3c.dom.smil;version=1.0.0, org.apache.batik.*;version=1.17.0" "*;resolution:=optional"
bnd org.apache.commons.jxpath 1.3.0 "$(ls $deps/commons-jxpath-*.jar)" "org.apache.commons.jxpath.*;version=1.3" \
	"javax.servlet*;resolution:=optional, org.jdom*;resolution:=optional, org.apache.commons.beanutils*;resolution:=optional, *"
cp target/com.rallemex.xul-1.0.0.jar $E/plugins/com.rallemex.xul_1.0.0.jar
if [ "$mode" = test ]; then
	# the tests: a fragment of the plug-in that runs them once the workbench is up
	cp -r target/test-classes $E/plugins/com.rallemex.xul.tests_1.0.0
	cp target/tools/junit.jar target/tools/hamcrest-core.jar $E/plugins/com.rallemex.xul.tests_1.0.0/
fi

bundles=$(ls $E/plugins | grep -v -e '^org.eclipse.osgi_' -e '^org.eclipse.equinox.launcher_' | sed 's/_[^_]*$//' | while read -r b; do
	case "$b" in
		org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) echo "$b@2:start";;
		org.eclipse.core.runtime) echo "$b@4:start";;
		*) echo "$b";;
	esac; done | paste -sd, -)
cat >$E/configuration/config.ini <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
INI
launcher=$(ls $E/plugins/org.eclipse.equinox.launcher_*.jar)
args=(-configuration $E/configuration -data "$ws" -consoleLog -nosplash)
if [ "$mode" = start ]; then
	exec java -jar "$launcher" "${args[@]}"
fi

result=$PWD/target/test-result.txt
rm -f "$result"
if [ -z "${DISPLAY:-}" ]; then
	Xvfb :77 -screen 0 1280x1024x24 >/dev/null 2>&1 &
	xvfb=$!
	trap 'kill $xvfb' EXIT
	export DISPLAY=:77
	sleep 1
fi
timeout 900 java -Dxul.test.result="$result" -jar "$launcher" "${args[@]}" || true
[ -f "$result" ] || { echo "0 passed, 1 failed"; exit 1; }
tail -n 1 "$result"
grep -q ' 0 failed$' "$result"
