#!/usr/bin/env python3
"""Stand-in for the broadcaster's feed server, which can't be had here.

Serves the sample documents in stubs/feed/ over HTTP on 127.0.0.1 (default port 8088), each under
its file name: config, live.json, sessions.json, the session details and the three archive feeds.
A file's leading '//' lines say what it is and are not served; {base} in a file becomes this
server's own base URL, so that the config and the session list point back here.
Usage: python3 stubs/feed-server.py [port]
"""
import http.server
import os
import sys

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "feed")
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8088
BASE = "http://127.0.0.1:%d/" % PORT


class FeedHandler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        path = os.path.join(DATA, os.path.basename(self.path.split("?")[0]))
        if not os.path.isfile(path):
            self.send_error(404)
            return
        with open(path, encoding="utf-8") as f:
            text = "".join(line for line in f if not line.startswith("//"))
        body = text.replace("{base}", BASE).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    http.server.ThreadingHTTPServer(("127.0.0.1", PORT), FeedHandler).serve_forever()
