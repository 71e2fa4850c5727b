#!/usr/bin/env python3
"""Stand-in for the station server (the app's BaseUrl): serves the configuration and the station
list from data/stations.json, with every URL in it pointing back at this server, and records what
is posted to it. Only the last path segment of a request is read, so any base path works.

    python3 stubs/station_server.py [--port 8765] [--host 127.0.0.1]
"""
import argparse
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data", "stations.json")
POSTED = []
LOCK = threading.Lock()


def load(base):
    with open(DATA, encoding="utf-8") as f:
        return json.loads(f.read().replace("{stub}", base))


class Handler(BaseHTTPRequestHandler):
    def base(self):
        return "http://%s" % (self.headers.get("Host") or "%s:%d" % self.server.server_address)

    def reply(self, code, body, kind="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        name = url.path.rstrip("/").split("/")[-1]
        query = parse_qs(url.query)
        data = load(self.base())
        if name == "config":
            self.reply(200, {key: data[key] for key in ("settings", "regions", "languages", "programs", "channels")})
        elif name == "stations":
            # Only what changed after the client's last sync; 0 (or none) asks for everything.
            since = int((query.get("lastSync") or ["0"])[0] or 0)
            self.reply(200, [dict((k, v) for k, v in s.items() if k != "updated")
                             for s in data["stations"] if s["updated"] > since])
        elif name == "posted":
            with LOCK:
                self.reply(200, list(POSTED))
        else:
            self.reply(404, {"error": "not found"})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace")
        with LOCK:
            POSTED.append({"path": urlparse(self.path).path, "body": body})
        self.reply(200, {"ok": True})

    def log_message(self, fmt, *args):
        print("stub: " + fmt % args, flush=True)


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8765)
    args = parser.parse_args()
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("station server on http://%s:%d/" % (args.host, args.port), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
