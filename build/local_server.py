#!/usr/bin/env python3
"""Set-up for the local server stand-in (stubs/localserver), run by Maven in generate-resources.

The app calls its web back end at fixed https URLs on `.example` hosts and FCM's send URL, and
uploads to the S3 bucket it names (host `<bucket>.s3.<region>.amazonaws.com`, the bucket given to
TransferUtility.upload and the region of `Regions.…`). The URLs stay as written; instead, for the test JVM (see surefire's argLine in pom.xml):
1. target/hosts maps every such host the sources name, and localhost, to the loopback address that
   "localhost" resolves to here (read now, never written into a committed file); the JVM reads it
   through -Djdk.net.hosts.file;
2. target/localserver.p12 holds a self-signed key pair whose certificate names all those hosts
   (the server's key), made with the JDK's keytool, and target/localserver-trust.p12 holds that
   certificate alone (the JVM's trust store through -Djavax.net.ssl.trustStore).
"""
import os
import re
import socket
import subprocess

TARGET = 'target'
PASSWORD = 'localserver'
HOST = re.compile(r'https?://([A-Za-z0-9.-]+\.example|fcm\.googleapis\.com)\b')
BUCKET = re.compile(r'(?:\.upload\(|BUCKET =)\s*"([a-z0-9.-]+)"')
REGION = re.compile(r'\bRegions\.([A-Z0-9_]+)')


def named_hosts():
    hosts, buckets, regions = set(), set(), set()
    for root, _, files in os.walk('src/main/java'):
        for name in files:
            if name.endswith(('.java', '.kt')):
                with open(os.path.join(root, name), encoding='utf-8', errors='replace') as f:
                    text = f.read()
                hosts.update(HOST.findall(text))
                buckets.update(BUCKET.findall(text))
                regions.update(REGION.findall(text))
    hosts.update('%s.s3.%s.amazonaws.com' % (b, r.lower().replace('_', '-')) for b in buckets for r in regions)
    return sorted(hosts)


def main():
    os.makedirs(TARGET, exist_ok=True)
    hosts = named_hosts()
    loopback = socket.gethostbyname('localhost')
    with open(os.path.join(TARGET, 'hosts'), 'w') as f:
        f.write('%s localhost %s\n' % (loopback, ' '.join(hosts)))
    keystore = os.path.join(TARGET, 'localserver.p12')
    truststore = os.path.join(TARGET, 'localserver-trust.p12')
    names = os.path.join(TARGET, 'localserver.names')
    san = ','.join('dns:' + h for h in ['localhost'] + hosts)
    if os.path.exists(truststore) and os.path.exists(names) and open(names).read() == san:
        return
    for path in (keystore, truststore):
        if os.path.exists(path):
            os.remove(path)
    common = ['-storetype', 'PKCS12', '-storepass', PASSWORD, '-alias', 'localserver']
    subprocess.run(['keytool', '-genkeypair', '-keystore', keystore, *common, '-keyalg', 'RSA',
                    '-keysize', '2048', '-validity', '3650', '-dname', 'CN=localserver',
                    '-ext', 'SAN=' + san], check=True, capture_output=True)
    cert = subprocess.run(['keytool', '-exportcert', '-rfc', '-keystore', keystore, *common],
                          check=True, capture_output=True).stdout
    subprocess.run(['keytool', '-importcert', '-noprompt', '-keystore', truststore, *common],
                   input=cert, check=True, capture_output=True)
    with open(names, 'w') as f:
        f.write(san)


if __name__ == '__main__':
    main()
