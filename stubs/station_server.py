#!/usr/bin/env python3
"""Stand-in for the station server (the app's BaseUrl) and the outside hosts the app reaches:
serves the configuration and the station list from data/stations.json (every URL in it points back
at this server), streams each station as endless PCM audio in a WAV container with ICY metadata
whose StreamTitle changes while it plays and a website page in its headers, answers iTunes-style
searches with artwork it draws, serves the logos and the disclaimer, battery and website pages, and
records what is posted to it (feedback, issue reports, ratings). Only the last path segments of a request are read, so any base path works.

    python3 stubs/station_server.py [--port 8765] [--host 127.0.0.1]
"""
import argparse
import hashlib
import json
import math
import os
import struct
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data", "stations.json")
POSTED = []
LOCK = threading.Lock()


RATE = 8000
TITLES = ["Anadolu Ekspres - Gece Yolu", "Bosphorus Trio - Sahil", "Kent Rock - Sokak", "Galata Jazz - Kule"]


def png(seed, size=64):
    """A solid disc in a colour derived from seed, as a PNG file."""
    rgb = bytes(hashlib.md5(seed.encode()).digest()[:3])
    rows = b""
    for y in range(size):
        rows += b"\0" + b"".join(rgb + (b"\xff" if (x - size / 2) ** 2 + (y - size / 2) ** 2 <= (size / 2 - 1) ** 2 else b"\0")
                                  for x in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def wav_header():
    """A 16-bit mono PCM header whose lengths say 'as long as it goes'."""
    return (b"RIFF" + struct.pack("<I", 0xFFFFFFFF) + b"WAVEfmt " + struct.pack("<IHHIIHH", 16, 1, 1, RATE, RATE * 2, 2, 16)
            + b"data" + struct.pack("<I", 0xFFFFFFFF))


def tone(station, start, count):
    """count samples of the station's own tone, from sample start on."""
    freq = 220.0 + 20.0 * (station % 12)
    return b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * freq * (start + i) / RATE))) for i in range(count))


def icy_block(title):
    text = ("StreamTitle='%s';" % title.replace("'", "")).encode("utf-8")
    blocks = (len(text) + 15) // 16
    return bytes([blocks]) + text.ljust(blocks * 16, b"\0")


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

    def stream(self, station, icy):
        """Paced audio; with ICY metadata every 8000 bytes, the title changing every 5 seconds."""
        metaint = 8000
        self.send_response(200)
        self.send_header("Content-Type", "audio/wav")
        self.send_header("icy-name", "Station %d" % station)
        self.send_header("icy-genre", "Pop")
        self.send_header("icy-br", "128")
        self.send_header("icy-url", "%s/Site/%d.html" % (self.base(), station))
        if icy:
            self.send_header("icy-metaint", str(metaint))
        self.end_headers()
        pending = wav_header()
        sample, began = 0, time.time()
        sent_in_block = 0
        try:
            while True:
                pending += tone(station, sample, RATE // 4)
                sample += RATE // 4
                while pending:
                    if icy and sent_in_block == metaint:
                        title = TITLES[(station + int((time.time() - began) // 5)) % len(TITLES)]
                        self.wfile.write(icy_block(title))
                        sent_in_block = 0
                    part = pending[:metaint - sent_in_block] if icy else pending
                    self.wfile.write(part)
                    sent_in_block += len(part)
                    pending = pending[len(part):]
                self.wfile.flush()
                time.sleep(max(0.0, began + sample / RATE - 0.5 - time.time()))
        except (BrokenPipeError, ConnectionResetError):
            return

    def do_GET(self):
        url = urlparse(self.path)
        parts = url.path.rstrip("/").split("/")
        name = parts[-1]
        query = parse_qs(url.query)
        if len(parts) > 1 and parts[-2] == "stream":
            return self.stream(int(name), self.headers.get("Icy-MetaData") == "1")
        if name.endswith(".png"):
            return self.reply(200, png(url.path), "image/png")
        if name.endswith(".html"):
            page = "<html><body><h1>%s</h1><p>Served by the station stub.</p></body></html>" % name[:-5]
            return self.reply(200, page.encode("utf-8"), "text/html")
        if name == "search":
            # iTunes-style: one result with artwork for any term
            term = (query.get("term") or [""])[0]
            art = "%s/images/art/%s.png" % (self.base(), hashlib.md5(term.encode()).hexdigest())
            return self.reply(200, {"resultCount": 1, "results": [
                {"trackName": term, "artistName": term, "artworkUrl100": art, "artworkUrl60": art}]})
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
