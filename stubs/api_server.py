#!/usr/bin/env python3
"""Stand-in for the branch's web API, which can't be had here.

Serves the calls the app makes through its url_* strings (src/main/res/values/strings.xml), on this
machine only: registrations and profiles are kept in memory (a mobile number registers once, a second
registration with it is refused); events, the chairman's message, the news bulletins and the photo
albums come from seed.json; the PDFs and images they name are served from files/. Links in the
answers are built from the address the server was reached at.

    python3 stubs/api_server.py [--port 8089]
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
    SEED = json.load(f)
PROFILE_FIELDS = ("UserCategory", "UserSubCategory", "MembershipOrRegistrationNo", "Full_Name", "Email",
                  "Mobile_Number", "Specification", "Occupation", "Company_Name", "Designation")
NOT_FOUND = {"Data": "Data Not Found"}

profiles = {}
lock = threading.Lock()


def profile_from(text):
    """The profile fields of the JSON text the app sends, or None when it is not a JSON object."""
    try:
        sent = json.loads(text)
    except ValueError:
        return None
    if not isinstance(sent, dict):
        return None
    return {key: str(sent.get(key, "")) for key in PROFILE_FIELDS}


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path.startswith("/files/"):
            return self.send_file(url.path[len("/files/"):])
        handler = getattr(self, "api_" + url.path[len("/api/"):], None) if url.path.startswith("/api/") else None
        if handler is None:
            return self.reply(404, NOT_FOUND)
        self.reply(200, handler(query))

    do_POST = do_GET

    def link(self, name):
        return "http://" + self.host_path(name) if name else ""

    def host_path(self, name):
        return "%s/files/%s" % (self.headers.get("Host", "localhost"), name)

    def api_UserRegistration(self, query):
        profile = profile_from(query.get("UserProfileData", ""))
        if profile is None:
            return {"Data": "Invalid Profile Data.", "ID": "0", "Status": "0"}
        with lock:
            if any(p["Mobile_Number"] == profile["Mobile_Number"] for p in profiles.values()):
                return {"Data": "User Already Registered.", "ID": "0", "Status": "0"}
            user_id = str(len(profiles) + 1)
            profiles[user_id] = profile
        return {"Data": "User Profile Insert Successfully.", "ID": user_id, "Status": "1"}

    def api_UserProfileDetailsByID(self, query):
        with lock:
            profile = profiles.get(query.get("ID", ""))
        return {"Data": [profile]} if profile else NOT_FOUND

    def api_UpdateProfile(self, query):
        profile = profile_from(query.get("UserProfileData", ""))
        user_id = query.get("ID", "")
        with lock:
            if profile is None or user_id not in profiles:
                return NOT_FOUND
            profiles[user_id] = profile
        return {"Data": "User Profile Update Successfully."}

    def event(self, event):
        return dict(event, Attachment=self.link(event["Attachment"]))

    def api_EventsByCategory(self, query):
        return {"Data": [self.event(e) for e in SEED["events"] if e["Category"] == query.get("Category")]}

    def api_EventDetailsByID(self, query):
        found = [self.event(e) for e in SEED["events"] if e["EventID"] == query.get("EventID")]
        return {"Data": found} if found else NOT_FOUND

    def api_ChairmanMessage(self, query):
        return {"Data": [{"Description": SEED["chairman_message"]}]}

    def api_NewsLetterBulletin(self, query):
        # The items go out as JSON text inside the JSON answer, as the app parses them.
        return {"Data": [{"FinancialYear": year["FinancialYear"],
                          "WIRCNewsLettersItems": json.dumps([dict(item, FilePath=self.link(item["FileName"]))
                                                              for item in year["Items"]])}
                         for year in SEED["bulletins"]]}

    def api_PhotoGallery(self, query):
        return {"Data": [dict(album, AlbumImages=[{"ImagePath": self.host_path(name)} for name in album["AlbumImages"]])
                         for album in SEED["albums"]]}

    def send_file(self, name):
        path = os.path.join(FILES, name)
        if os.path.basename(name) != name or not os.path.isfile(path):
            return self.reply(404, NOT_FOUND)
        with open(path, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/pdf" if name.endswith(".pdf") else "image/png")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def reply(self, status, answer):
        body = json.dumps(answer).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[sys.argv.index("--port") + 1]) if "--port" in sys.argv else 8089
    server = ThreadingHTTPServer(("localhost", port), Handler)
    print("web API stand-in on http://localhost:%d/" % port, flush=True)
    server.serve_forever()
