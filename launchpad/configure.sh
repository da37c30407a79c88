#!/bin/sh
# Run by the launchpad's Configure button (ConfigureFunctionLIN in LauncherSettings).
echo "The Commerce Server configuration tool is not on this medium yet."
