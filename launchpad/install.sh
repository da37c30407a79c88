#!/bin/sh
# Run by the launchpad's Install button (InstallFunctionLIN in LauncherSettings).
echo "The Commerce Server installer is not on this medium yet."
