#!/usr/bin/env bash
# Builds the JNI stand-in for gpuimage-library for this machine:
#   bash build/jni.sh <stubs/jni/yuv-decoder.c> <out dir> [JDK home]
# writes <out dir>/libgpuimage-library.so, found by the tests through java.library.path.
set -e
src=$1; out=$2; jdk=${3:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
lib="$out/libgpuimage-library.so"
[ "$lib" -nt "$src" ] && exit 0
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$lib" "$src"
