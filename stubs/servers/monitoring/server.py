#!/usr/bin/env python3
"""Stand-in monitoring server for the agent (001_com).

What it is: a plain, standard-library-only stand-in for the device monitoring
service that the agent calls in to (SOAP over HTTP, and HTTPS with a
self-signed certificate made at start by `openssl`).  It replaces the
vendor's server, which is not rebuilt here.

It answers from its own state only: every device it has seen, each device's
command queue (filled by an operator with --queue / --queue-file, see
README.md), and every call and report the agent sends, all kept in the data
folder (--data DIR).  Operations are matched by the local name of the body's
first element, since the callers use more than one namespace.

It prints nothing but its own log (to stderr).
"""

import argparse
import base64
import datetime
import fcntl
import gzip
import io
import json
import os
import secrets
import ssl
import subprocess
import sys
import threading
import time
import xml.etree.ElementTree as ET
import zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.sax.saxutils import escape

SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/"
XSI_NS = "http://www.w3.org/2001/XMLSchema-instance"
REGISTRY_NS = "http://ctmobile.ralnetix.com/"

# Namespace of each answer type, as the agent's ws.gen classes name it (m_name):
# the agent's decoder keeps a child only when it stands in its type's namespace.
# --type-ns NAME=URI overrides an entry.
TYPE_NS = {
    "Session": "http://service.example/",
    "Activation": "http://service.example/",
    "CommandList": "http://ws.vendor.example/",
    "Command": "http://ws.vendor.example/",
    "CommandWithArguments": "http://ws.vendor.example/",
    "CommandArgument": "http://ws.vendor.example/",
    "DeleteDataCommand": "http://ws.vendor.example/",
    "DeleteDataCommand2": "http://ws.vendor.example/",
    "SetESNCommand": "http://service.example/",
    "SetCMParametersCommand": "http://service.example/",
    "TrackLocationCommand": "http://service.example/",
    "SessionFault": "http://service.example/",
    "CallFault": "http://service.example/",
}

# Command name -> (wire type, interfaces whose GetCommands hands it out).
# The interface is the service name the agent puts in SOAPAction ("ICore/" ...).
COMMANDS = {
    "SetESN": ("SetESNCommand", ["ICore"]),
    "SetCMParameters": ("SetCMParametersCommand", ["IClientMessaging"]),
    "DeviceFreeze": ("CommandWithArguments", ["IDeviceLock", "IDeviceLock2"]),
    "DeviceFreezeWithRequestID": ("CommandWithArguments", ["IDeviceLock", "IDeviceLock2"]),
    "DeviceUnfreeze": ("CommandWithArguments", ["IDeviceLock", "IDeviceLock2"]),
    "DeviceUnfreezeWithRequestID": ("CommandWithArguments", ["IDeviceLock", "IDeviceLock2"]),
    "PutDeviceFreezeReport": ("Command", ["IDeviceLock", "IDeviceLock2"]),
    "EnableGCM": ("CommandWithArguments", ["IGCM"]),
    "DisableGCM": ("CommandWithArguments", ["IGCM"]),
    "InstallApp": ("CommandWithArguments", ["IManageAPS"]),
    "UpdateApp": ("CommandWithArguments", ["IManageAPS"]),
    "RemoveApp": ("CommandWithArguments", ["IManageAPS"]),
    "ModifyAppProfile": ("CommandWithArguments", ["IManageAPS"]),
    "PutAssetReport": ("Command", ["IAssetTracking", "IAssetTracking2"]),
    "PutBasicAssetReport": ("Command", ["IAssetTracking", "IAssetTracking2"]),
    "PutErrorReport": ("Command", ["IErrorTracking"]),
    "DeleteData": ("DeleteDataCommand", ["ICommand"]),
    "DeleteData2": ("DeleteDataCommand2", ["ICommand"]),
    "TrackLocation": ("TrackLocationCommand", ["ILocationStorage"]),
    "EnableCTES": ("CommandWithArguments", ["ICTES"]),
    "DisableCTES": ("CommandWithArguments", ["ICTES"]),
}

def log(msg):
    sys.stderr.write("%s monitoring: %s\n" % (datetime.datetime.now(datetime.timezone.utc).strftime("%H:%M:%S"), msg))
    sys.stderr.flush()


def utc(ts=None):
    d = datetime.datetime.fromtimestamp(time.time() if ts is None else ts, datetime.timezone.utc)
    return d.strftime("%Y-%m-%dT%H:%M:%SZ")


# ---------------------------------------------------------------- state on disk

class Store:
    """The data folder: state.json (devices, sessions), queue.json (commands),
    calls.jsonl (every call), reports/ (each report's envelope), ctes/."""

    def __init__(self, root):
        self.root = os.path.abspath(root)
        os.makedirs(os.path.join(self.root, "reports"), exist_ok=True)
        os.makedirs(os.path.join(self.root, "ctes", "results"), exist_ok=True)
        self.lockfile = os.path.join(self.root, ".lock")

    def _path(self, name):
        return os.path.join(self.root, name)

    def locked(self):
        fd = open(self.lockfile, "a")
        fcntl.flock(fd, fcntl.LOCK_EX)
        return fd

    def read(self, name, default):
        try:
            with open(self._path(name)) as f:
                return json.load(f)
        except (OSError, ValueError):
            return default

    def write(self, name, value):
        tmp = self._path(name + ".tmp")
        with open(tmp, "w") as f:
            json.dump(value, f, indent=1, sort_keys=True)
        os.replace(tmp, self._path(name))

    def append_call(self, record):
        with open(self._path("calls.jsonl"), "a") as f:
            f.write(json.dumps(record, sort_keys=True) + "\n")

    def save_report(self, op, raw):
        n = len(os.listdir(self._path("reports"))) + 1
        path = os.path.join(self._path("reports"), "%04d-%s.xml" % (n, op))
        with open(path, "wb") as f:
            f.write(raw)
        return os.path.basename(path)


def queue_command(store, target, name, args, interface=None, cmd_type=None):
    known = COMMANDS.get(name)
    entry = {
        "target": target,
        "name": name,
        "type": cmd_type or (known[0] if known else ("CommandWithArguments" if args else "Command")),
        "interfaces": [interface] if interface else (known[1] if known else []),
        "args": args,
        "queued": utc(),
    }
    fd = store.locked()
    try:
        queue = store.read("queue.json", [])
        entry["id"] = max([q.get("id", 0) for q in queue] + [store.read("state.json", {}).get("lastCommandId", 0)]) + 1
        queue.append(entry)
        store.write("queue.json", queue)
    finally:
        fd.close()
    return entry


def parse_queue_line(words):
    """TARGET COMMAND [ARG=VALUE...] [@INTERFACE]"""
    interface = None
    args = []
    for w in words[2:]:
        if w.startswith("@"):
            interface = w[1:]
        else:
            k, _, v = w.partition("=")
            args.append([k, v])
    return words[0], words[1], args, interface


# ---------------------------------------------------------------- XML helpers

def local(tag):
    return tag.rsplit("}", 1)[-1]


def ns_of(tag):
    return tag[1:].split("}", 1)[0] if tag.startswith("{") else ""


def to_json(el):
    """An element as plain data: text for leaves, dicts (lists for repeats) otherwise."""
    if el.get("{%s}nil" % XSI_NS) == "true":
        return None
    children = list(el)
    if not children:
        return el.text or ""
    out = {}
    xtype = el.get("{%s}type" % XSI_NS)
    if xtype:
        out["@type"] = xtype.split(":")[-1]
    for c in children:
        k = local(c.tag)
        v = to_json(c)
        if k in out:
            if not isinstance(out[k], list) or k not in out.get("@lists", []):
                out[k] = [out[k]]
                out.setdefault("@lists", []).append(k)
            out[k].append(v)
        else:
            out[k] = v
    out.pop("@lists", None)
    return out


class Writer:
    """Builds a response envelope; every namespace is declared on Envelope,
    where the agent's decoder reads its prefixes."""

    def __init__(self):
        self.prefixes = {SOAP_NS: "s", XSI_NS: "i"}

    def p(self, ns):
        if ns not in self.prefixes:
            self.prefixes[ns] = "n%d" % len(self.prefixes)
        return self.prefixes[ns]

    def envelope(self, body):
        decl = "".join(' xmlns:%s="%s"' % (v, k) for k, v in self.prefixes.items())
        return ("<s:Envelope%s><s:Body>%s</s:Body></s:Envelope>" % (decl, body)).encode("utf-8")

    def leaf(self, ns, name, value):
        p = self.p(ns)
        if value is None:
            return '<%s:%s i:nil="true" />' % (p, name)
        return "<%s:%s>%s</%s:%s>" % (p, name, escape(str(value)), p, name)

    def command(self, cmd):
        """One item of CommandList.Commands: element named after the array's
        item type (Command), the real type in i:type."""
        ctype = cmd["type"]
        ns = TYPE_NS.get(ctype, REGISTRY_NS)
        item_ns = TYPE_NS["Command"]
        ip = self.p(item_ns)
        rp = self.p(REGISTRY_NS)
        parts = [self.leaf(ns, "Name", cmd["name"])]
        if ctype == "CommandWithArguments":
            ap = self.p(ns)
            arg_ns = TYPE_NS["CommandArgument"]
            args = "".join(
                "<%s:CommandArgument>%s%s</%s:CommandArgument>" % (
                    self.p(arg_ns), self.leaf(arg_ns, "Name", k), self.leaf(arg_ns, "Value", v), self.p(arg_ns))
                for k, v in cmd["args"])
            parts.append("<%s:Arguments>%s</%s:Arguments>" % (ap, args, ap))
        else:
            for k, v in cmd["args"]:
                parts.append(self.leaf(ns, k, v))
        if ctype == "Command":
            return "<%s:Command>%s</%s:Command>" % (ip, "".join(parts), ip)
        return '<%s:Command i:type="%s:%s">%s</%s:Command>' % (ip, rp, ctype, "".join(parts), ip)

    def command_list(self, commands):
        ns = TYPE_NS["CommandList"]
        p = self.p(ns)
        if not commands:  # an empty element: the agent's decoder refuses a nil one here
            return "<%s:Commands></%s:Commands>" % (p, p)
        return "<%s:Commands>%s</%s:Commands>" % (p, "".join(self.command(c) for c in commands), p)

    def response(self, op_ns, op, result_xml):
        """<OpResponse><OpResult>result</OpResult></OpResponse>; None: an empty
        body, which the agent's decoder takes as a void answer."""
        if result_xml is None:
            return self.envelope("")
        p = self.p(op_ns)
        return self.envelope("<%s:%sResponse><%s:%sResult>%s</%s:%sResult></%s:%sResponse>" % (
            p, op, p, op, result_xml, p, op, p, op))

    def fault(self, code, text, detail_type=None, detail_fields=()):
        detail = ""
        if detail_type:
            ns = TYPE_NS.get(detail_type, REGISTRY_NS)
            fields = "".join(self.leaf(ns, k, v) for k, v in detail_fields)
            # parseFault reads the detail type's namespace from an unprefixed xmlns.
            # (a blank, not an empty body: the decoder cannot split an empty one)
            detail = '<s:detail><%s xmlns="%s"> %s</%s></s:detail>' % (detail_type, REGISTRY_NS, fields, detail_type)
        # The agent's decoder looks for faultcode, faultstring and detail in the envelope's namespace.
        return self.envelope("<s:Fault><s:faultcode>s:%s</s:faultcode><s:faultstring>%s</s:faultstring>%s</s:Fault>"
                             % (code, escape(text), detail))


# ---------------------------------------------------------------- the service

class Monitoring:
    def __init__(self, store, next_call_minutes):
        self.store = store
        self.next_call_minutes = next_call_minutes

    # device and session bookkeeping (caller holds the store lock)
    @staticmethod
    def device_ids(dev):
        if not isinstance(dev, dict):
            return []
        return [dev.get(k) for k in ("AndroidID", "IMEI", "WiFiMacAddress", "EquipmentID", "ESN") if dev.get(k)]

    def device_key(self, dev):
        ids = self.device_ids(dev)
        return ids[0] if ids else "unknown"

    def session_device(self, state, session):
        """The device a Session belongs to: the token as issued, else (the agent
        sends it back decrypted with its activation key, which this stand-in
        does not undo) the device whose session was begun last and is open."""
        token = session.get("Token") if isinstance(session, dict) else None
        sessions = state.setdefault("sessions", {})
        if token in sessions:
            return sessions[token]["device"], token
        open_ = [(s["begun"], t) for t, s in sessions.items() if not s.get("ended")]
        if open_:
            t = max(open_)[1]
            return sessions[t]["device"], t
        return None, None

    def take_commands(self, state, device, interface):
        queue = self.store.read("queue.json", [])
        dev = state["devices"].get(device, {})
        names = set(dev.get("ids", [])) | {device, dev.get("esn")}
        out, keep = [], []
        for c in queue:
            if (c["target"] == "*" or c["target"] in names) and (not c["interfaces"] or interface in c["interfaces"]):
                out.append(c)
            else:
                keep.append(c)
        if out:
            self.store.write("queue.json", keep)
            delivered = dev.setdefault("delivered", [])
            for c in out:
                delivered.append({"id": c["id"], "name": c["name"], "interface": interface, "at": utc()})
                state["lastCommandId"] = max(state.get("lastCommandId", 0), c["id"])
        return out

    def handle(self, op, op_ns, interface, body, raw):
        w = Writer()
        if interface in self.store.read("without.json", []):  # as a server without that service
            self.store.append_call({"at": utc(), "op": op, "interface": interface, "answer": 404})
            return 404, w.fault("Client", "no service " + interface)
        fd = self.store.locked()
        try:
            state = self.store.read("state.json", {"devices": {}, "sessions": {}})
            state.setdefault("devices", {})
            record = {"at": utc(), "op": op, "interface": interface, "body": body}
            try:
                result, device = self.dispatch(w, state, op, op_ns, interface, body, raw)
            except SoapFault as f:
                record["fault"] = f.text
                result, device = ("fault", f), f.device
            record["device"] = device
            if device and device in state["devices"]:
                d = state["devices"][device]
                d["lastCall"] = utc()
                d["lastOperation"] = op
            self.store.append_call(record)
            self.store.write("state.json", state)
        finally:
            fd.close()
        if isinstance(result, tuple) and result[0] == "fault":
            f = result[1]
            return 500, w.fault(f.code, f.text, f.detail_type, f.detail_fields)
        return 200, w.response(op_ns, op, result)

    def dispatch(self, w, state, op, op_ns, interface, body, raw):
        devices = state["devices"]
        if op in ("Activate", "BeginSession"):
            dev = body.get("device") or {}
            key = self.device_key(dev)
            d = devices.setdefault(key, {"firstSeen": utc()})
            d["ids"] = self.device_ids(dev)
            d["esn"] = dev.get("ESN") or d.get("esn")
            d["device"] = dev
            if op == "Activate":
                d["key"] = base64.b64encode(secrets.token_bytes(24)).decode()
                d["activated"] = utc()
                ns = TYPE_NS["Activation"]
                return w.leaf(ns, "Key", d["key"]), key
            token = base64.b64encode(secrets.token_bytes(16)).decode()
            state.setdefault("sessions", {})[token] = {"device": key, "begun": utc()}
            d.setdefault("sessionCount", 0)
            d["sessionCount"] += 1
            d["lastSessionBegun"] = utc()
            return w.leaf(TYPE_NS["Session"], "Token", token), key

        if op == "GetInventoryXmlForDevice":
            wanted = self.device_ids(body.get("device"))
            for key, d in devices.items():
                if d.get("inventoryXml") and set(wanted) & (set(d.get("ids", [])) | {key, d.get("esn")}):
                    return escape(d["inventoryXml"]), key
            # no asset report yet (none is sent before the licence): the device as the request describes it
            return escape(inner_xml(raw, "device")), self.device_key(body.get("device"))

        if op == "GetCommands" and "session" not in body and body.get("device"):  # asked before any session
            key = self.device_key(body["device"])
            return w.command_list(self.take_commands(state, key, interface)), key

        session = body.get("session")
        device, token = self.session_device(state, session)
        if device is None:
            raise SoapFault("Client", "no session", "SessionFault", device=None)
        d = devices.setdefault(device, {})

        if op == "EndSession":
            state["sessions"][token]["ended"] = utc()
            d["lastSessionEnded"] = utc()
            nxt = time.time() + 60 * self.next_call_minutes
            d["nextCall"] = utc(nxt)
            return escape(utc(nxt)), device

        # everything past here may carry a report: keep the envelope
        report_keys = [k for k in body if k != "session"]
        if report_keys:
            name = self.store.save_report(op, raw)
            d.setdefault("reports", []).append({"op": op, "file": name, "at": utc(), "parts": report_keys})
            if op in ("PutAssetReport", "PutBasicAssetReport"):
                d["inventoryXml"] = inner_xml(raw, "assetReport")
            if op == "PutErrorReport":
                d["errorsReceived"] = d.get("errorsReceived", 0) + count_items(body.get("errorReport"))
        if op == "SetPasscodeOverride":
            d["passcodeOverride"] = body.get("newPassCode")
            return None, device
        if op.startswith("Get"):  # GetCommands, GetGCMCommands, GetConfigChanges
            return w.command_list(self.take_commands(state, device, interface)), device
        if op.startswith("Put"):
            return None, device
        raise SoapFault("Client", "unknown operation " + op)


class SoapFault(Exception):
    def __init__(self, code, text, detail_type=None, detail_fields=(), device=None):
        Exception.__init__(self, text)
        self.code, self.text, self.detail_type, self.detail_fields, self.device = code, text, detail_type, detail_fields, device


def count_items(report):
    if not isinstance(report, dict):
        return 0
    n = 0
    for v in report.values():
        if isinstance(v, dict):
            n += sum(len(x) if isinstance(x, list) else 1 for x in v.values() if x is not None)
    return n


def inner_xml(raw, part):
    """The XML of a request part as sent, for the dashboard's inventory."""
    text = raw.decode("utf-8", "replace")
    i = text.find(":%s" % part)
    if i < 0:
        i = text.find("<%s" % part)
    if i < 0:
        return ""
    start = text.rfind("<", 0, i + 1)
    tag = text[start + 1:text.find(">", start)].split()[0]
    end = text.find("</%s>" % tag, start)
    if end < 0:
        return ""
    # the prefixes it uses are declared on the envelope: carry them over to its root
    head = text[:text.find(">")]
    decls = "".join(" " + d.split("=", 1)[0] + "=" + d.split("=", 1)[1].split()[0]
                    for d in head.split(" xmlns")[1:])
    decls = decls.replace(" :", " xmlns:").replace(" =", " xmlns=")
    return "<" + tag + decls + text[start + 1 + len(tag):end + len(tag) + 3]


# ---------------------------------------------------------------- CTES endpoints

class Ctes:
    """CTES policy endpoints: GET of a configuration path answers (zipped) the policy the
    operator set (--ctes-policy FILE, kept as ctes/policy.json); POST of results
    keeps the zipped scan under ctes/results and answers from the operator's
    answer queue (--ctes-answer CODE [BODY]), 200 when it is empty."""

    def __init__(self, store):
        self.store = store

    def get(self, path, headers):
        policy = self.store.read("ctes/policy.json", None)
        self.store.append_call({"at": utc(), "op": "CTES GET", "path": path,
                                "token": headers.get("DEVICE-TOKEN")})
        if policy is None:
            return 404, b"", "text/plain"
        buf = io.BytesIO()  # the agent reads the policy as the first file of a zip
        with zipfile.ZipFile(buf, "w") as z:
            z.writestr("policy.json", json.dumps(policy))
        return 200, buf.getvalue(), "application/octet-stream"

    def post(self, path, headers, data):
        fd = self.store.locked()
        try:
            res_dir = os.path.join(self.store.root, "ctes", "results")
            n = len(os.listdir(res_dir)) // 2 + 1
            with open(os.path.join(res_dir, "%04d.zip" % n), "wb") as f:
                f.write(data)
            content = {}
            try:
                with zipfile.ZipFile(io.BytesIO(data)) as z:
                    for name in z.namelist():
                        content[name] = z.read(name).decode("utf-8", "replace")
            except zipfile.BadZipFile:
                content["raw"] = data.decode("utf-8", "replace")
            self.store.write("ctes/results/%04d.json" % n,
                             {"path": path, "token": headers.get("DEVICE-TOKEN"), "at": utc(), "files": content})
            answers = self.store.read("ctes/answers.json", [])
            code, body = (answers.pop(0) if answers else (200, ""))
            self.store.write("ctes/answers.json", answers)
            self.store.append_call({"at": utc(), "op": "CTES POST", "path": path, "answer": code})
        finally:
            fd.close()
        return code, body.encode(), "application/json"


# ---------------------------------------------------------------- HTTP

def make_handler(service, ctes):
    class Handler(BaseHTTPRequestHandler):
        protocol_version = "HTTP/1.1"

        def log_message(self, fmt, *args):
            log("%s %s" % (self.address_string(), fmt % args))

        def _send(self, code, data, ctype, gz=False):
            if gz:
                data = gzip.compress(data)
            self.send_response(code)
            self.send_header("Content-Type", ctype)
            if gz:
                self.send_header("Content-Encoding", "gzip")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def _body(self):
            n = int(self.headers.get("Content-Length") or 0)
            data = self.rfile.read(n) if n else b""
            if (self.headers.get("Content-Encoding") or "").lower() == "gzip" or data[:2] == b"\x1f\x8b":
                data = gzip.decompress(data)
            return data

        def do_GET(self):
            code, data, ctype = ctes.get(self.path, self.headers)
            self._send(code, data, ctype)

        def do_POST(self):
            data = self._body()
            gz = (self.headers.get("Content-Encoding") or "").lower() == "gzip"
            if not data.lstrip().startswith(b"<"):
                code, out, ctype = ctes.post(self.path, self.headers, data)
                return self._send(code, out, ctype)
            try:
                root = ET.fromstring(data)
                body = next(c for c in root if local(c.tag) == "Body")
                call = list(body)[0]
            except Exception as e:  # not an envelope
                return self._send(500, Writer().fault("Client", "bad envelope: %s" % e), "text/xml")
            op = local(call.tag)
            op_ns = ns_of(call.tag) or REGISTRY_NS
            action = (self.headers.get("SOAPAction") or "").strip('"')
            if "://" in action:  # namespace, then "ICore/" and the action's suffix
                action = action.split("://", 1)[1].partition("/")[2]
            interface = action.split("/")[0] if "/" in action else self.path.strip("/").split("/")[-1]
            parts = {local(c.tag): to_json(c) for c in call}
            code, out = service.handle(op, op_ns, interface, parts, data)
            log("%s %s -> %d" % (interface, op, code))
            self._send(code, out, "text/xml; charset=utf-8", gz)

    return Handler


def make_certificate(folder):
    cert, key = os.path.join(folder, "server.crt"), os.path.join(folder, "server.key")
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", key, "-out", cert,
                    "-days", "30", "-subj", "/CN=localhost",
                    "-addext", "subjectAltName=DNS:localhost,IP:127.0.0.1"],
                   check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    return cert, key


def main():
    ap = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    ap.add_argument("--port", type=int, default=8082)
    ap.add_argument("--https-port", type=int, default=0)
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--data", default="monitoring-data")
    ap.add_argument("--next-call-minutes", type=int, default=60)
    ap.add_argument("--type-ns", action="append", default=[], metavar="TYPE=URI")
    ap.add_argument("--queue", nargs="+", metavar="WORD",
                    help="queue one command and exit: TARGET COMMAND [ARG=VALUE...] [@INTERFACE]")
    ap.add_argument("--queue-file", help="queue one command a line (same words as --queue) and exit")
    ap.add_argument("--ctes-policy", help="set the CTES policy (a JSON file) and exit")
    ap.add_argument("--ctes-answer", nargs="+", metavar="WORD",
                    help="queue the answer to the next CTES results post: CODE [BODY] and exit")
    ap.add_argument("--without", metavar="INTERFACE",
                    help="answer the calls of INTERFACE (e.g. IAssetTracking2) with a 404 fault from now on, and exit")
    a = ap.parse_args()
    for kv in a.type_ns:
        k, _, v = kv.partition("=")
        TYPE_NS[k] = v
    store = Store(a.data)

    if a.queue or a.queue_file or a.ctes_policy or a.ctes_answer or a.without:
        lines = [a.queue] if a.queue else []
        if a.queue_file:
            with open(a.queue_file) as f:
                lines += [l.split() for l in f if l.strip() and not l.startswith("#")]
        for words in lines:
            if len(words) < 2:
                ap.error("a queued command needs TARGET and COMMAND")
            entry = queue_command(store, *parse_queue_line(words))
            log("queued %d %s for %s" % (entry["id"], entry["name"], entry["target"]))
        if a.ctes_policy:
            with open(a.ctes_policy) as f:
                store.write("ctes/policy.json", json.load(f))
        if a.ctes_answer:
            answers = store.read("ctes/answers.json", [])
            answers.append([int(a.ctes_answer[0]), " ".join(a.ctes_answer[1:])])
            store.write("ctes/answers.json", answers)
        if a.without:
            store.write("without.json", sorted(set(store.read("without.json", [])) | {a.without}))
        return

    service = Monitoring(store, a.next_call_minutes)
    handler = make_handler(service, Ctes(store))
    servers = [ThreadingHTTPServer((a.host, a.port), handler)]
    if a.https_port:
        cert, key = make_certificate(store.root)
        https = ThreadingHTTPServer((a.host, a.https_port), handler)
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(cert, key)
        https.socket = ctx.wrap_socket(https.socket, server_side=True)
        servers.append(https)
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    log("listening on %s, data in %s" % (", ".join(
        "%s://%s:%d" % (scheme, a.host, s.server_address[1]) for scheme, s in zip(("http", "https"), servers)), store.root))
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
