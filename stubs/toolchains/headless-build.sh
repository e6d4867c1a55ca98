#!/bin/sh
# Shared part of the TrueSTUDIO (ide/TrueSTUDIOc.exe) and SW4STM32 (eclipse) stand-ins: the Eclipse CDT headless
# build that builders/TrueStudioBuilder and builders/SW4STM32Builder run as
#   --launcher.suppressErrors -nosplash -application org.eclipse.cdt.managedbuilder.core.headlessbuild
#   (-cleanBuild <configuration> -data <ws> -import <ws>/<configuration> | -cleanBuild all -data <ws> -importAll <ws>)
# The first argument is the success line of the stand-in. It compiles nothing. It prints that line when the project
# folder of the configuration holds a .cproject and a .project named after the configuration (for -importAll: any
# <ws>/<folder>/.cproject with its .project), and an error line otherwise.
ok="$1"
shift
while [ $# -gt 0 ]; do
	case "$1" in
		-cleanBuild) config="$2"; shift ;;
		-import) project="$2"; shift ;;
		-importAll) workspace="$2"; shift ;;
	esac
	shift
done
echo "Building $config"
if [ -n "$workspace" ]; then
	set -- "$workspace"/*/.cproject
	name="<name>"
else
	set -- "$project/.cproject"
	name="<name>$config</name>"
fi
if [ -f "$1" ] && grep -qsF "$name" "${1%.cproject}.project"; then
	echo "$ok"
else
	echo "Error: no project $project$workspace with configuration $config"
	exit 1
fi
