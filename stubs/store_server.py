#!/usr/bin/env python3
"""Stand-in for the store's server, which can't be had here: a small HTTP server on this machine.

It serves the issues and titles of store.json (beside this file), computing every answer from the
request: latest issues and top sellers of a category, paged; a subcategory's titles; the custom
editions of given issues; and a cover image for each issue or title.

Usage: python3 stubs/store_server.py [PORT]   (PORT 0 picks a free one; the port is printed first)
"""
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "store.json")) as f:
    DATA = json.load(f)
MAGAZINES = {m["id"]: m for m in DATA["magazines"]}


def cover_png(key, size=32):
    """A solid cover whose colour follows from the key."""
    rgb = bytes(((key * 73) % 200 + 40, (key * 151) % 200 + 40, (key * 29) % 200 + 40))
    raw = b"".join(b"\0" + rgb * size for _ in range(size))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def base(self):
        return "http://%s/" % self.headers.get("Host", "localhost")

    def issue(self, item):
        title = MAGAZINES[item["titleId"]]
        covers = {size + "CoverUrl": "%scovers/issue/%d.png?size=%s" % (self.base(), item["id"], size)
                  for size in ("low", "mid")}
        return dict(item, titleName=title["name"], **covers)

    def title(self, item):
        return dict(item, coverUrl="%scovers/title/%d.png" % (self.base(), item["id"]))

    def page(self, items, query):
        page, size = int(query.get("page", 0)), int(query.get("pageSize", 20))
        return items[page * size:(page + 1) * size]

    def category_issues(self, query):
        category = int(query["category"])
        return [self.issue(i) for i in DATA["issues"] if MAGAZINES[i["titleId"]]["categoryId"] == category]

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        parts = url.path.strip("/").split("/")
        try:
            if parts == ["issues", "latest"]:
                items = sorted(self.category_issues(query), key=lambda i: (i["date"], i["id"]), reverse=True)
                return self.send_json(self.page(items, query))
            if parts == ["issues", "top"]:
                items = sorted(self.category_issues(query), key=lambda i: i["sales"], reverse=True)
                return self.send_json(self.page(items, query))
            if len(parts) == 3 and parts[0] == "subcategories" and parts[2] == "titles":
                return self.send_json([self.title(m) for m in DATA["magazines"] if m["subCategoryId"] == int(parts[1])])
            if parts == ["customissues"]:
                ids = [int(i) for i in query.get("ids", "").split(",") if i]
                found = {i["id"]: i for i in DATA["issues"]}
                return self.send_json([{"issueId": i, "pageCount": found[i]["customPageCount"] or found[i]["pageCount"]}
                                       for i in ids if i in found])
            if len(parts) == 3 and parts[0] == "covers" and parts[2].endswith(".png"):
                return self.send(200, "image/png", cover_png(int(parts[2][:-4]) + (0 if parts[1] == "issue" else 7)))
        except (KeyError, ValueError) as e:
            return self.send(400, "text/plain", ("bad request: %s" % e).encode())
        self.send(404, "text/plain", b"not found")

    def send_json(self, items):
        self.send(200, "application/json; charset=utf-8", json.dumps({"value": items}).encode())

    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8765), Handler)
    print("port %d" % server.server_address[1], flush=True)
    server.serve_forever()
