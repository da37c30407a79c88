#!/bin/sh
# Run by the launchpad's Explore button with the install medium's root:
# opens it in a file manager, or lists it when there is none.
if command -v xdg-open >/dev/null 2>&1; then
  exec xdg-open "$1"
fi
ls -l "$1"
