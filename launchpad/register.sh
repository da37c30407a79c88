#!/bin/sh
# Run by the launchpad's Register button (RegisterFunctionLIN in LauncherSettings).
echo "To register the Commerce Server, visit http://www.example.com/register"
