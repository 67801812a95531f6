#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that res/ defines to the id the
committed R.java gives it, so that aapt's R has the committed values."""
import glob, os, re
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(top, "src/main/res")
rjava = open(os.path.join(top, "src/main/java/com/talrara/androidapp/R.java")).read()
ids = {}
for block in re.finditer(r"class (\w+) \{(.*?)\n    \}", rjava, re.S):
    if block.group(1) != "styleable":
        for name, val in re.findall(r"int (\w+) = (\d+);", block.group(2)):
            ids[(block.group(1), name)] = int(val)
defined = set()
for d in os.listdir(res):
    kind = d.split("-")[0]
    for f in glob.glob(os.path.join(res, d, "*")):
        text = open(f, errors="replace").read() if f.endswith(".xml") else ""
        if kind == "values":
            if f.endswith("public.xml"):
                continue
            for tag, name in re.findall(r"<(string|color|dimen|style|attr|string-array|integer-array|array|bool|integer)\s+name=\"([\w.]+)\"", text):
                defined.add(({"string-array": "array", "integer-array": "array"}.get(tag, tag), name.replace(".", "_")))
            for typ, name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"(\w+)\"", text):
                defined.add((typ, name))
        else:
            defined.add((kind, os.path.basename(f).split(".")[0]))
        defined.update(("id", n) for n in re.findall(r"@\+id/(\w+)", text))
rows = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for (kind, name), val in sorted(ids.items(), key=lambda kv: kv[1]):
    if (kind, name) in defined:
        rows.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, val))
rows.append("</resources>")
open(os.path.join(res, "values/public.xml"), "w").write("\n".join(rows) + "\n")
print("public.xml: %d of %d resources pinned" % (len(rows) - 3, len(ids)))
