#!/bin/sh
# Run by the launchpad's Install button (InstallFunctionLIN in LauncherSettings):
# starts the installer, the sample installer of this toolkit.
cd "$(dirname "$0")/.." && exec java -cp "target/install-toolkit-1.0-SNAPSHOT.jar:target/lib/*" com.installshield.sample.SampleInstaller "$@"
