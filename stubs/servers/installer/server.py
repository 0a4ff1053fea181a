#!/usr/bin/env python3
"""Stand-in installer web service for the dashboard (002_ralnetix).

What it is: a plain, standard-library-only stand-in for the sign-in, billing and
licence service that InstallerWebSvcHelperReal calls (SOAP 1.1 over HTTP,
POST to the path that the installer helper posts to, an .asmx path).  It keeps the accounts created through it in the
data folder (--data DIR), serves the agreement text and the country and state
lists from its own plain files next to this script, and refuses every licence
operation (registration code, trial, validation, days left, plan, device
number), always.  It logs to stderr only.
"""

import argparse
import hashlib
import json
import os
import secrets
import sys
import threading
import time
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.sax.saxutils import escape

SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/"
SVC_NS = "http://integration.digitalriver.com/RemoteUserManagement/1.0"
HERE = os.path.dirname(os.path.abspath(__file__))

# The licence operations: every one is refused.
LICENCE_OPS = {
    "AssignESNI18N",
    "GeneratePartnerRegCodeForDeviceForAndroidI18N",
    "GetPartnerRegCodeForInstallByInventoryForAndroidI18N",
    "ValidatePartnerRegCodeForAndroidI18N",
    "GetNumberOfActiveDaysLeftForRegcodeI18N",
}

BILLING_FIELDS = ["FirstName", "LastName", "Address", "City", "Zip", "State", "Country", "AreaCode", "Phone"]

lock = threading.Lock()


def log(msg):
    sys.stderr.write("%s installer: %s\n" % (time.strftime("%H:%M:%S"), msg))


def read_lines(name):
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return [l.rstrip("\n").split("|") for l in f if l.strip() and not l.startswith("#")]


def el(name, value):
    return "<%s>%s</%s>" % (name, escape(str(value)), name)


def error(code, message, user_message):
    return el("Success", "false") + "<Error>%s%s%s</Error>" % (
        el("ErrorCode", code), el("ErrorMessage", message), el("UserMessage", user_message))


class Accounts:
    def __init__(self, folder):
        self.path = os.path.join(folder, "accounts.json")
        self.folder = folder

    def load(self):
        if not os.path.exists(self.path):
            return {}
        with open(self.path, encoding="utf-8") as f:
            return json.load(f)

    def save(self, accounts):
        tmp = self.path + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(accounts, f, indent=1)
        os.replace(tmp, self.path)


def hash_password(salt, password):
    return hashlib.pbkdf2_hmac("sha256", password.encode("utf-8"), bytes.fromhex(salt), 100000).hex()


def answer(op, args, accounts):
    """The inner XML of <op>Result for one operation."""
    email = args.get("EMail", "").strip().lower()
    if op in LICENCE_OPS:
        return error("3001", op + " refused by the stand-in licence service",
                     "This device cannot be licensed: the registration was refused.")
    if op == "GetPartnerEusaTextForAndroidInstaller":
        with open(os.path.join(HERE, "eusa.txt"), encoding="utf-8") as f:
            return escape(f.read())
    if op == "GetCountryList":
        items = "".join("<Country>%s%s%s</Country>" % (el("Code", c), el("Name", n), el("CallingCode", cc))
                        for c, n, cc in read_lines("countries.txt"))
        return "<Result>%s<CountryList>%s</CountryList></Result>" % (el("Success", "true"), items)
    if op == "GetStateList":
        country = args.get("countryCode", "").upper()
        items = "".join("<State>%s%s</State>" % (el("Code", s), el("Name", n))
                        for c, s, n in read_lines("states.txt") if c == country)
        return "<Result>%s<StateList>%s</StateList></Result>" % (el("Success", "true"), items)
    with lock:
        all_accounts = accounts.load()
        account = all_accounts.get(email)
        if op == "RegisterPartnerUserForAndroidI18N":
            if not email or not args.get("WebPassword"):
                return error("2004", "e-mail and password are required", "Please enter an e-mail address and a password.")
            if account is not None:
                return error("2003", "e-mail already registered", "An account with this e-mail address already exists.")
            salt = secrets.token_hex(16)
            all_accounts[email] = dict({k: args.get(k, "") for k in BILLING_FIELDS},
                                       salt=salt, password=hash_password(salt, args["WebPassword"]),
                                       created=time.strftime("%Y-%m-%dT%H:%M:%S"))
            accounts.save(all_accounts)
            log("account created for %s" % email)
            return el("Success", "true") + el("LTRLicenseId", "")
        if op == "GetPartnerUserBillingInfoI18N":
            if account is None:
                return error("2001", "no such account", "There is no account with this e-mail address.")
            if hash_password(account["salt"], args.get("WebPassword", "")) != account["password"]:
                return error("2002", "wrong password", "The password does not match this e-mail address.")
            info = "".join(el(k, account.get(k, "")) for k in BILLING_FIELDS)
            return el("Success", "true") + "<BillingInfo>%s</BillingInfo>" % info
        if op == "PartnerPasswordReminderI18N":
            if account is None:
                return error("2001", "no such account", "There is no account with this e-mail address.")
            with open(os.path.join(accounts.folder, "reminders.log"), "a", encoding="utf-8") as f:
                f.write("%s %s\n" % (time.strftime("%Y-%m-%dT%H:%M:%S"), email))
            return el("Success", "true")
    return None


class Handler(BaseHTTPRequestHandler):
    accounts = None

    def log_message(self, fmt, *a):
        log(fmt % a)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        if not self.path.endswith(".asmx"):  # the path that the installer helper posts to
            return self.send(404, fault("Client", "no service at " + self.path))
        try:
            call = ET.fromstring(body).find("{%s}Body" % SOAP_NS)[0]
            op = call.tag.split("}")[-1]
            args = {c.tag.split("}")[-1]: (c.text or "") for c in call}
        except Exception as e:
            return self.send(500, fault("Client", "unreadable request: %s" % e))
        result = answer(op, args, self.accounts)
        log("%s -> %s" % (op, "unknown" if result is None else "answered"))
        if result is None:
            return self.send(500, fault("Client", "unknown operation " + op))
        self.send(200, '<%sResponse xmlns="%s"><%sResult>%s</%sResult></%sResponse>' % (op, SVC_NS, op, result, op, op))

    def send(self, status, inner):
        data = ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="%s"><soap:Body>%s'
                '</soap:Body></soap:Envelope>' % (SOAP_NS, inner)).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "text/xml; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def fault(code, text):
    return "<soap:Fault><faultcode>soap:%s</faultcode><faultstring>%s</faultstring></soap:Fault>" % (code, escape(text))


def main():
    ap = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    ap.add_argument("--port", type=int, default=8081)
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--data", default="installer-data")
    a = ap.parse_args()
    os.makedirs(a.data, exist_ok=True)
    Handler.accounts = Accounts(a.data)
    server = ThreadingHTTPServer((a.host, a.port), Handler)
    log("listening on http://%s:%d (the path that the installer helper posts to), data in %s" % (a.host, a.port, a.data))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
