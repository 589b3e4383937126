#!/usr/bin/env python3
# Stand-in for the weather service (api.accuweather.com: location key by position, place search, current
# conditions) and for the server that hands out its API key (weatherkey.json), for runs and tests on 127.0.0.1.
# Cities come from weather_cities.csv. Usage: weather_server.py PORT (0 picks a free port); prints the port.
import csv, json, math, os, re, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlparse, parse_qs

API_KEY = "stand-in-key"
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "weather_cities.csv")) as f:
    CITIES = list(csv.DictReader(f))


def place(city):
    return {"Key": city["key"], "LocalizedName": city["name"]}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/weatherkey.json":
            return self.answer(200, {"key": API_KEY})
        if q.get("apikey") != API_KEY:
            return self.answer(401, {"Message": "Api Authorization failed"})
        if url.path == "/locations/v1/cities/autocomplete.json":
            text = q.get("q", "").lower()
            return self.answer(200, [place(c) for c in CITIES if c["name"].lower().startswith(text)])
        m = re.fullmatch(r"/currentconditions/v1/([^/]+)\.json", url.path)
        city = m and next((c for c in CITIES if c["key"] == m.group(1)), None)
        if city:
            value = float(city["temperature"])
            return self.answer(200, [{"Temperature": {"Metric": {"Value": value, "Unit": "C"}}}])
        self.answer(404, {"Message": "not found"})

    def do_POST(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if q.get("apikey") != API_KEY:
            return self.answer(401, {"Message": "Api Authorization failed"})
        if url.path != "/locations/v1/cities/geoposition/search.json":
            return self.answer(404, {"Message": "not found"})
        lat, lon = (float(x) for x in q["q"].split(","))
        self.answer(200, place(min(CITIES, key=lambda c: math.hypot(float(c["latitude"]) - lat, float(c["longitude"]) - lon))))

    def log_message(self, *args):
        pass


server = HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
print(server.server_address[1], flush=True)
server.serve_forever()
