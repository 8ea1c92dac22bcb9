#!/usr/bin/env python3
"""Rewrites the support-library names in the unpacked classes of libraries built before AndroidX (ARouter) to
their AndroidX names, as the Android build's jetifier does; the support library itself is not on the class
path. Usage: jetify.py DIR..."""
import os, struct, sys

NAMES = [(b"android/support/v4/app/ActivityCompat", b"androidx/core/app/ActivityCompat"),
         (b"android/support/v4/app/ActivityOptionsCompat", b"androidx/core/app/ActivityOptionsCompat"),
         (b"android/support/v4/app/Fragment", b"androidx/fragment/app/Fragment"),
         (b"android/support/annotation/", b"androidx/annotation/")]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            size = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + size]
            for old, new in NAMES:
                text = text.replace(old, new)
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            i += 3 + size
        else:
            out.append(data[i:i + 1 + SIZES[tag]])
            i += 1 + SIZES[tag]
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b"".join(out)


for top in sys.argv[1:]:
    for d, _, fs in os.walk(top):
        for f in fs:
            if f.endswith(".class"):
                p = os.path.join(d, f)
                data = open(p, "rb").read()
                if b"android/support/" in data:
                    open(p, "wb").write(jetify(data))
