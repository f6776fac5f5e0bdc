#!/usr/bin/env bash
# The test command: installs what the machine lacks (aapt, framework-res, unzip), builds and runs the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/setup.sh
mvn -B -q test
