#!/bin/bash
# Builds the stand-in native library of the camera SDK (stubs/jni/*.c) with the machine's gcc.
# usage: build/jni.sh BUILD_DIR   ->   BUILD_DIR/native/libDanaDevSession.so
set -e
out="${1:?usage: build/jni.sh BUILD_DIR}/native"
here="$(cd "$(dirname "$0")/.." && pwd)"
java_home="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$out/libDanaDevSession.so" "$here"/stubs/jni/*.c -lpthread
